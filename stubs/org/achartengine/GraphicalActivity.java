// Stand-in for AChartEngine's chart activity: shows the chart its intent carries.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

import org.achartengine.chart.AbstractChart;

public class GraphicalActivity extends Activity {
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AbstractChart chart = (AbstractChart) getIntent().getSerializableExtra(ChartFactory.CHART);
		String title = getIntent().getStringExtra(ChartFactory.TITLE);
		if (title != null) {
			setTitle(title);
		}
		setContentView(new GraphicalView(this, chart));
	}
}
