// Stand-in for the AChartEngine charting library (not served): builds the chart views and the intents
// that show them in GraphicalActivity.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

import org.achartengine.chart.AbstractChart;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.PieChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	public static final String CHART = "chart";
	public static final String TITLE = "title";

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return new GraphicalView(context, new BarChart(dataset, renderer, type));
	}

	/**
	 * AChartEngine's factory first throws IllegalArgumentException when the dataset or renderer is
	 * null or their series counts differ; this stub takes them unchecked.
	 */
	public static Intent getBarChartIntent(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		return intent(context, new BarChart(dataset, renderer, type), null);
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries series, DefaultRenderer renderer) {
		return new GraphicalView(context, new PieChart(series, renderer));
	}

	/**
	 * AChartEngine throws IllegalArgumentException here unless the renderer count equals the
	 * category count; this stub checks nothing.
	 */
	public static Intent getPieChartIntent(Context context, CategorySeries series, DefaultRenderer renderer,
			String activityTitle) {
		return intent(context, new PieChart(series, renderer), activityTitle);
	}

	private static Intent intent(Context context, AbstractChart chart, String activityTitle) {
		Intent intent = new Intent(context, GraphicalActivity.class);
		intent.putExtra(CHART, chart);
		intent.putExtra(TITLE, activityTitle);
		return intent;
	}
}
