package com.jallatix.base.log;

import android.util.Log;

/**
 * Writes SDK failures to the Android log under one tag, named by the class that caught them.
 */
public final class ErrorLogger {
	private static final String TAG = "JallaTix";

	public static void log(Class<?> source, Throwable e) {
		Log.e(TAG, source.getSimpleName(), e);
	}

	public static void log(Class<?> source, String message) {
		Log.e(TAG, source.getSimpleName() + ": " + message);
	}
}
