// Stand-in for AChartEngine: how one series is drawn.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {
	private int color;
	private boolean displayChartValues;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		displayChartValues = display;
	}

	public boolean isDisplayChartValues() {
		return displayChartValues;
	}
}
