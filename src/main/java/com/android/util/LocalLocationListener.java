package com.android.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * 位置监听：新的定位结果写入 GetLocalLonLat 的经纬度
 */
public class LocalLocationListener implements LocationListener {
	private GetLocalLonLat lonLat;

	public LocalLocationListener(GetLocalLonLat lonLat) {
		this.lonLat = lonLat;
	}

	public void onLocationChanged(Location location) {
		if (location != null) {
			lonLat.latitude = location.getLatitude();
			lonLat.longitude = location.getLongitude();
		}
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onProviderDisabled(String provider) {
	}
}
