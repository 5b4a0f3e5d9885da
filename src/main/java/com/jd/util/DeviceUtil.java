/*
 * Reads the screen density and whether a network connection is up.
 */
package com.jd.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 设备信息
 */
public class DeviceUtil {

	/** 屏幕密度 */
	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as offline instead of
		// throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
