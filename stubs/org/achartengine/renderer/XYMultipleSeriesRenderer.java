// Stand-in for AChartEngine: an XY chart's look. The axis titles and x labels are kept; the other
// settings are taken and not used by the stand-in's plain drawing.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
	private final String[] yTitles;
	private String xTitle = "";
	private final Map<Double, String> xTextLabels = new HashMap<Double, String>();

	public XYMultipleSeriesRenderer(int scaleNumber) {
		yTitles = new String[scaleNumber];
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		setYTitle(title, 0);
	}

	public void setYTitle(String title, int scale) {
		yTitles[scale] = title;
	}

	public String getYTitle(int scale) {
		return yTitles[scale];
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(double x) {
		return xTextLabels.get(x);
	}

	/**
	 * These setters do nothing here; AChartEngine stores bar spacing, axis ranges, label
	 * alignment, colours and the number of x labels, and scales and draws the chart by them.
	 */
	public void setBarSpacing(double spacing) {
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
	}

	public void setYAxisMin(double min) {
	}

	public void setYAxisMin(double min, int scale) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
	}

	public void setYAxisAlign(Paint.Align align, int scale) {
	}

	public void setYLabelsColor(int scale, int color) {
	}

	public void setXAxisMin(double min) {
	}

	public void setXAxisMax(double max) {
	}

	public void setXLabelsAngle(float angle) {
	}

	public void setXLabels(int labels) {
	}

	public void setXLabelsColor(int color) {
	}
}
