// Stand-in for the page runtime's timing helper: records named start times and prints elapsed times.
package io.dcloud.common.util;

import io.dcloud.common.adapter.util.Logger;

import java.util.HashMap;

public class TestUtil {
	public static final String STREAM_APP_POINT = "stream_app_point";
	static final HashMap<String, Long> sRecords = new HashMap<String, Long>();

	public static void record(String pName) {
		sRecords.put(pName, System.currentTimeMillis());
	}

	public static void print(String pName, String pText) {
		Long begin = sRecords.remove(pName);
		if (begin != null) {
			Logger.d("TestUtil", pText + " " + pName + "=" + (System.currentTimeMillis() - begin) + "ms");
		}
	}

	/** Numbered time points of one named measure. */
	public static class PointTime {
		static final HashMap<String, PointTime> sPoints = new HashMap<String, PointTime>();
		public final HashMap<Integer, Long> points = new HashMap<Integer, Long>();

		/** The measure of that name, made on first use. */
		public static PointTime getPointTime(String pName) {
			PointTime p = sPoints.get(pName);
			if (p == null) {
				sPoints.put(pName, p = new PointTime());
			}
			return p;
		}

		public void point(int pIndex) {
			points.put(pIndex, System.currentTimeMillis());
		}
	}
}
