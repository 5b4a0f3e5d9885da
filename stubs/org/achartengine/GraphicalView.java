// Stand-in for AChartEngine's chart view: draws its chart over the whole view.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.AbstractChart;

public class GraphicalView extends View {
	private final AbstractChart chart;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicalView(Context context, AbstractChart chart) {
		super(context);
		this.chart = chart;
	}

	public AbstractChart getChart() {
		return chart;
	}

	/**
	 * Only draws; AChartEngine's view also handles zoom and pan touches.
	 */
	protected void onDraw(Canvas canvas) {
		chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
	}
}
