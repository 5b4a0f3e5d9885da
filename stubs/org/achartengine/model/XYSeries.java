// Stand-in for AChartEngine: a titled series of (x, y) points on one of the chart's y scales.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {
	private final String title;
	private final int scaleNumber;
	private final List<double[]> points = new ArrayList<double[]>();

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public String getTitle() {
		return title;
	}

	public int getScaleNumber() {
		return scaleNumber;
	}

	public int getItemCount() {
		return points.size();
	}

	public double getX(int index) {
		return points.get(index)[0];
	}

	public double getY(int index) {
		return points.get(index)[1];
	}
}
