// Stand-in for the AdView mediation host's log helpers.
package com.galribex.util;

import android.util.Log;

public class AdViewUtil {
	private static final String TAG = "AdView";

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}

	public static void logDebug(String msg) {
		Log.d(TAG, msg);
	}
}
