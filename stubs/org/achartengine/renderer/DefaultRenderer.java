// Stand-in for AChartEngine: a chart's look. The series renderers and the title are kept; the other
// settings are taken and not used by the stand-in's plain drawing.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer implements Serializable {
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private String chartTitle = "";

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	/**
	 * AChartEngine keeps each of these settings, and its charts draw with them: grid, axes colour,
	 * label and legend sizes, margins and zoom rate.
	 */
	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setPanEnabled(boolean enabled) {
	}

	public void setLabelsColor(int color) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setLegendHeight(int height) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setAxesColor(int color) {
	}

	public void setZoomRate(float rate) {
	}

	public void setMargins(int[] margins) {
	}
}
