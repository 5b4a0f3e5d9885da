/*
 * Writes debug and error lines to the Android log under one fixed tag.
 */
package com.jd.jdadsdk;

import android.util.Log;

/**
 * SDK 日志
 */
public class AdLogger {
	private static final String	TAG	= "JDAdSDK";

	public static void debug(String msg) {
		Log.d(TAG, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}
}
