// Stand-in for the page runtime's logger, on android.util.Log.
package io.dcloud.common.adapter.util;

import android.util.Log;

public class Logger {
	public static void d(String pTag, String pMsg) {
		Log.d(pTag, pMsg);
	}

	public static void d(String pMsg) {
		Log.d("Logger", pMsg);
	}

	public static void e(String pTag, String pMsg) {
		Log.e(pTag, pMsg);
	}

	public static void w(String pMsg, Throwable pError) {
		Log.w("Logger", pMsg, pError);
	}
}
