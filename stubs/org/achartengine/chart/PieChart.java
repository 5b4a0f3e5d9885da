// Stand-in for AChartEngine's pie chart: one sector per category, sized by its share, in the renderers' colours.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
	private final CategorySeries series;
	private final DefaultRenderer renderer;

	public PieChart(CategorySeries series, DefaultRenderer renderer) {
		this.series = series;
		this.renderer = renderer;
	}

	public CategorySeries getSeries() {
		return series;
	}

	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		double total = 0;
		for (int i = 0; i < series.getItemCount(); i++) {
			total += series.getValue(i);
		}
		int size = Math.min(width, height);
		RectF oval = new RectF(x, y, x + size, y + size);
		float start = 0;
		for (int i = 0; i < series.getItemCount() && total > 0; i++) {
			float sweep = (float) (360 * series.getValue(i) / total);
			// Colours repeat by modulo here, where AChartEngine needs one renderer per category;
			// it also draws labels and a legend.
			paint.setColor(renderer.getSeriesRendererAt(i % renderer.getSeriesRendererCount()).getColor());
			canvas.drawArc(oval, start, sweep, true, paint);
			start += sweep;
		}
	}
}
