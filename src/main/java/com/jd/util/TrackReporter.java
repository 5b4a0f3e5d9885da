/*
 * Sends an impression URL as a background GET through JDAdAsyncTask only when a network is
 * connected; otherwise the URL is logged and dropped, not queued.
 */
package com.jd.util;

import android.content.Context;

import com.jd.jdadsdk.AdLogger;
import com.jd.jdadsdk.JDAdAsyncTask;

/**
 * 上报曝光地址（GET）
 */
public class TrackReporter {

	public static void report(Context context, String url) {
		if (DeviceUtil.isNetworkAvailable(context)) {
			new JDAdAsyncTask(url, null).execute();
		} else {
			AdLogger.error("no network, track not sent: " + url);
		}
	}
}
