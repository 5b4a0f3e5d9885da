/*
 * Builds achartengine bar and pie charts, either as an Intent that opens a chart screen or as a
 * View to embed in a layout. Bar charts combine buildDataset, which turns parallel double arrays
 * into at most two XY series, with getRenderer, which styles the axes, adds one renderer per
 * series and optionally a right-hand second Y axis. Pie charts pair a CategorySeries of labels and
 * values with createRenderer, which assigns one color per slice. ChartFactory needs the dataset
 * and the renderer to hold the same number of series, so Series should equal the number of names
 * used, 1 or 2.
 */
package com.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 自定义图表工具类
 * 
 */
public class CustomChartUtil {

	/**
	 * 描述：DefaultRenderer
	 */
	protected static DefaultRenderer createRenderer(String chartTitle,
			int[] colors) {
		// Styles the whole pie; each color becomes one SimpleSeriesRenderer in array order, so
		// colors[i] paints the slice for labels[i].
		DefaultRenderer renderer = new DefaultRenderer();
		renderer.setChartTitle(chartTitle);
		renderer.setApplyBackgroundColor(true);
		renderer.setPanEnabled(false);
		renderer.setLabelsColor(Color.WHITE);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setLegendHeight(100);
		for (int color : colors) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(color);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 描述：Dataset
	 */
	public static XYMultipleSeriesDataset buildDataset(String[] names,
			List Xvalues, List Yvalues) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		// Only indexes 0 and 1 produce series, so names beyond two are ignored; both series share
		// the X values in Xvalues.get(0), while Y values come from Yvalues.get(i). Every element
		// must be a double[] and each Y array at least as long as the X array, or the cast or the
		// indexing throws. For example, names {"Sales","Cost"}, X {0,1,2} and Y {{5,6,7},{3,4,2}}
		// give two series of three points each.
		for (int i = 0, length = names.length; i < length; i++) {
			if (i == 0) {
				// The second constructor argument is the scale index: 0 plots against the left Y
				// axis, and the 1 used below puts the second series on the right-hand axis that
				// getRenderer sets up.
				XYSeries series = new XYSeries(names[0], 0);
				double[] xvs = (double[]) Xvalues.get(0);// xvs代表X轴
				double[] yvs = (double[]) Yvalues.get(i);// yvs代表Y轴
				int seriesLength = xvs.length;
				for (int k = 0; k < seriesLength; k++) {
					series.add(xvs[k], yvs[k]);
				}
				dataset.addSeries(series);
			} else if (1 == i) {
				XYSeries series = new XYSeries(names[1], 1);
				double[] xvs = (double[]) Xvalues.get(0);
				double[] yvs = (double[]) Yvalues.get(i);
				int seriesLength = xvs.length;
				for (int k = 0; k < seriesLength; k++) {
					series.add(xvs[k], yvs[k]);
				}
				dataset.addSeries(series);
			}
		}

		return dataset;
	}

	/**
	 * 描述：生成柱状图intent
	 * 
	 * @param names
	 *            :曲线名称
	 * @param xValues
	 *            :X刻度
	 * @param yValues
	 *            :Y刻度
	 * @param titles
	 *            :标题
	 * @param xtexts
	 *            :X坐标轴标签文本
	 * @param Series
	 *            :柱状图曲线条数
	 */
	public static Intent getBarChart(Context context, String[] names,
			List xValues, List yValues, String[] titles, String[] xtexts,
			int Series) {
		// names, xValues and yValues feed the dataset, while titles, xtexts and Series feed the
		// renderer; BarChart.Type.DEFAULT draws the series side by side rather than stacked.
		XYMultipleSeriesDataset dataset = buildDataset(names, xValues, yValues);
		XYMultipleSeriesRenderer renderer = getRenderer(titles, xtexts, Series);
		Intent intent = ChartFactory.getBarChartIntent(context, dataset,
				renderer, BarChart.Type.DEFAULT);
		return intent;
	}

	/**
	 * 描述：生成柱状图View
	 * 
	 * @param names
	 *            :曲线名称
	 * @param xValues
	 *            :X刻度
	 * @param yValues
	 *            :Y刻度
	 * @param titles
	 *            :标题
	 * @param xtexts
	 *            :X坐标轴标签文本
	 * @param Series
	 *            :柱状图曲线条数
	 */
	public static View getBarChartView(Context context, String[] names,
			List xValues, List yValues, String[] titles, String[] xtexts,
			int Series) {
		// Takes the same inputs as getBarChart but returns a View for a layout instead of an
		// Intent.
		XYMultipleSeriesDataset dataset = buildDataset(names, xValues, yValues);
		XYMultipleSeriesRenderer renderer = getRenderer(titles, xtexts, Series);
		View view = ChartFactory.getBarChartView(context, dataset, renderer,
				BarChart.Type.DEFAULT);
		return view;
	}

	/**
	 * 描述：生成饼图Intent
	 * 
	 * @param chartTitle
	 *            标题
	 * @param labels
	 *            :扇区标签
	 * @param values
	 *            :扇区数值
	 * @param colors
	 *            :扇区图块颜色
	 */
	public static Intent getPieChart(Context context, String chartTitle,
			String[] labels, double[] values, int[] colors) {
		DefaultRenderer renderer = createRenderer(chartTitle, colors);
		// labels and values are parallel, and values needs at least labels.length entries; the
		// series title is fixed, while chartTitle is also passed to the chart screen as its title.
		CategorySeries categorySeries = new CategorySeries("Vehicles Chart");
		for (int i = 0, length = labels.length; i < length; i++) {
			categorySeries.add(labels[i], values[i]);
		}

		Intent intent = ChartFactory.getPieChartIntent(context, categorySeries,
				renderer, chartTitle);
		return intent;
	}

	/**
	 * 描述：生成饼图View
	 * 
	 * @param chartTitle
	 *            标题
	 * @param labels
	 *            :扇区标签
	 * @param values
	 *            :扇区数值
	 * @param colors
	 *            :扇区图块颜色
	 */
	public static View getPieChartView(Context context, String chartTitle,
			String[] labels, double[] values, int[] colors) {
		DefaultRenderer renderer = createRenderer(chartTitle, colors);
		CategorySeries categorySeries = new CategorySeries("Vehicles Chart");
		for (int i = 0, length = labels.length; i < length; i++) {
			categorySeries.add(labels[i], values[i]);
		}

		View view = ChartFactory.getPieChartView(context, categorySeries,
				renderer);
		return view;
	}

	/**
	 * 描述：XYMultipleSeriesRenderer
	 */
	public static XYMultipleSeriesRenderer getRenderer(String[] names,
			String[] texts, int Series) {
		// Series is the number of Y scales; names must hold the chart title, the Y title and the X
		// title at indexes 0 to 2, plus the second Y title at index 3 when Series is 2.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(Series);// 图表类数据集
		renderer.setChartTitle(names[0]);// 设置图表标题
		renderer.setAxisTitleTextSize(15);// 设置轴标题文字的大小
		renderer.setChartTitleTextSize(15);// 设置图表标题文字的大小
		renderer.setLabelsTextSize(15);// 设置轴刻度文字的大小
		renderer.setLegendTextSize(15);// 设置图例文本大小
		renderer.setLegendHeight(50);// 图表图例的高度
		renderer.setShowGrid(false);// 是否设置网格
		renderer.setAxesColor(Color.WHITE); // 轴的颜色为白色
		renderer.setLabelsColor(Color.WHITE);// 坐标刻度颜色
		renderer.setZoomRate(1.1f);// 设置移动缩放比率
		renderer.setBarSpacing(0.5);// 柱状图 之间的间距
		renderer.setPanEnabled(true, false);// 方向，X轴可以拖动，Y轴不可拖动
		renderer.setMargins(new int[] { 30, 20, 0, 15 });// 上左下右的顺序边缘空白的大小
		// 第一个
		SimpleSeriesRenderer record1 = new SimpleSeriesRenderer();
		record1.setColor(Color.YELLOW);
		renderer.addSeriesRenderer(record1);
		// Any Series value other than 2 yields a single yellow renderer; 2 adds a red one for the
		// second series.
		if (2 == Series) {// 系列为2表示有两组数，
			SimpleSeriesRenderer record2 = new SimpleSeriesRenderer();
			record2.setColor(Color.RED);
			renderer.addSeriesRenderer(record2);
		}
		// 设置坐标轴上是否显示数值
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		if (2 == Series)
			renderer.getSeriesRendererAt(1).setDisplayChartValues(true);

		// 设置Y轴

		renderer.setYTitle(names[1]);// y轴显示的字符
		renderer.setYAxisMin(0);// 设置y的最小值
		renderer.setYLabelsAlign(Paint.Align.LEFT);// 左面显示数值
		renderer.setYLabelsColor(0, Color.WHITE);

		// 设置X轴

		int length = texts.length;
		renderer.setXTitle(names[2]);// x轴显示的字符节点
		renderer.setXAxisMin(0);
		// Text labels sit at integer positions, so four texts give an X axis from 0 to 3 with one
		// label per bar.
		renderer.setXAxisMax(length - 1);// 横标的个数
		for (int i = 0; i < length; i++) {
			renderer.addXTextLabel(i, texts[i]);
		}
		renderer.setXLabelsAngle(-25f);// 标签方向
		// Zero numeric X labels hides the default tick numbers, leaving only the text labels added
		// above.
		renderer.setXLabels(0);
		renderer.setXLabelsColor(Color.WHITE);

		if (2 == Series) {
			/* 设置第二个Y轴的属性 */

			// 设置Y轴显示字符
			renderer.setYTitle(names[3], 1);
			// 设置一个Y轴指定在右侧
			renderer.setYAxisAlign(Paint.Align.RIGHT, 1);
			// 设置显示的数字靠左
			renderer.setYLabelsAlign(Paint.Align.LEFT, 1);
			// 设置Y轴数据的最小值！
			renderer.setYAxisMin(0, 1);
			// 设置刻度颜色
			renderer.setYLabelsColor(1, Color.WHITE);
		}
		return renderer;
	}

}
