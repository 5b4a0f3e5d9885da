// Stand-in for AChartEngine's bar chart: one bar per value, series side by side, in the series' colours.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends AbstractChart {
	public enum Type {
		DEFAULT, STACKED
	}

	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Type type;

	public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
		this.dataset = dataset;
		this.renderer = renderer;
		this.type = type;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Draws bars only, side by side even for STACKED; AChartEngine stacks STACKED bars and also
	 * draws axes, labels, grid and legend.
	 */
	public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
		double max = 0;
		int count = 0;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			count = Math.max(count, series.getItemCount());
			for (int i = 0; i < series.getItemCount(); i++) {
				max = Math.max(max, series.getY(i));
			}
		}
		if (count == 0 || max <= 0) {
			return;
		}
		int seriesCount = dataset.getSeriesCount();
		float slot = (float) width / count;
		float bar = slot / (seriesCount + 1);
		for (int s = 0; s < seriesCount; s++) {
			XYSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesRendererAt(s).getColor());
			for (int i = 0; i < series.getItemCount(); i++) {
				float left = x + i * slot + (s + 0.5f) * bar;
				float top = (float) (y + height - height * series.getY(i) / max);
				canvas.drawRect(left, top, left + bar, y + height, paint);
			}
		}
	}
}
