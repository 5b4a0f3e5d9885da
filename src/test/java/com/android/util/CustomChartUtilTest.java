/*
 * Checks that CustomChartUtil turns plain arrays into AChartEngine charts. One test builds a bar
 * chart view with two series on two Y scales, the other a pie chart intent that opens the
 * library's chart activity. The bar test reads the chart back through GraphicalView, then lays it
 * out and draws it into a bitmap, so rendering with these settings must not throw.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.Arrays;

import org.achartengine.GraphicalActivity;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomChartUtilTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void barChartViewHoldsTwoSeriesOnTwoScales() {
		// The titles array is read by position: index 0 is the chart title and index 3 the second
		// Y axis title, as the asserts below show. The last argument, 2, matches the two series.
		View view = CustomChartUtil.getBarChartView(activity, new String[] { "in", "out" },
				Arrays.asList(new double[] { 0, 1 }),
				Arrays.asList(new double[] { 3, 5 }, new double[] { 4, 2 }),
				new String[] { "sales", "count", "month", "money" }, new String[] { "Jan", "Feb" }, 2);
		BarChart chart = (BarChart) ((GraphicalView) view).getChart();
		XYMultipleSeriesDataset dataset = chart.getDataset();
		assertEquals(2, dataset.getSeriesCount());
		// The second series sits on scale 1, so its values use their own Y range; its second
		// value, 2, is checked next.
		assertEquals(1, dataset.getSeriesAt(1).getScaleNumber());
		assertEquals(2.0, dataset.getSeriesAt(1).getY(1), 0);
		XYMultipleSeriesRenderer renderer = chart.getRenderer();
		assertEquals("sales", renderer.getChartTitle());
		assertEquals("money", renderer.getYTitle(1));
		assertEquals("Feb", renderer.getXTextLabel(1));
		// Series colours are fixed by position, and the second series is drawn in red.
		assertEquals(Color.RED, renderer.getSeriesRendererAt(1).getColor());

		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// A View must be laid out before draw; 100 by 100 is enough to exercise the renderer.
		view.layout(0, 0, 100, 100);
		view.draw(new Canvas(bitmap));
	}

	@Test
	public void pieChartIntentOpensChartActivity() {
		Intent intent = CustomChartUtil.getPieChart(activity, "share", new String[] { "a", "b" },
				new double[] { 1, 3 }, new int[] { Color.BLUE, Color.GREEN });
		assertEquals(GraphicalActivity.class.getName(), intent.getComponent().getClassName());
		activity.startActivity(intent);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The started intent is replayed into a real GraphicalActivity to prove its extras are
		// enough to build the chart view.
		Activity shown = Robolectric.buildActivity(GraphicalActivity.class, started).setup().get();
		assertTrue(shown.findViewById(android.R.id.content) != null);
	}
}
