/*
 * Opens ad URLs in the JDAdBrowser activity, passing the URL and an open mode: 1 for ad clicks, 0
 * for landing pages.
 */
package com.jd.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jd.jdadsdk.AdLogger;
import com.jd.jdadsdk.JDAdBrowser;

/**
 * 在内置浏览器中打开广告点击
 */
public class AdClickHandler {

	/** 广告点击：浏览器以跳转模式(1)打开点击地址 */
	public static void handleClick(Context context, String posId, String url) {
		AdLogger.debug("myTag click " + posId + " : " + url);
		open(context, url, 1);
	}

	/** 落地页：浏览器以浏览模式(0)打开 */
	public static void openUrl(Context context, String url) {
		open(context, url, 0);
	}

	private static void open(Context context, String url, int openMode) {
		Intent intent = new Intent(context, JDAdBrowser.class);
		intent.putExtra(JDAdBrowser.EXTRA_URL, url);
		intent.putExtra(JDAdBrowser.EXTRA_OPEN_MODE, openMode);
		// Starting an activity from a context that is not an Activity, such as the application
		// context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
