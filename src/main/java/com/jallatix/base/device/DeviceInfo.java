package com.jallatix.base.device;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jallatix.base.core.MainThreadPoster;

public final class DeviceInfo {
	private static final DeviceInfo instance = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return instance;
	}

	/** 0: no connection, 1: wifi, 2: mobile or other. */
	public int getNetworkType() {
		NetworkInfo info = MainThreadPoster.getConnectivityManager().getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return 0;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
