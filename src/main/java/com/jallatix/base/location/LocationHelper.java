/*
 * Process-wide location source that returns the first available last-known fix as JSON, keeping
 * active location updates running only around requests. At construction it subscribes a forwarding
 * listener to passive updates and starts active updates on the network or GPS provider.
 * getLocationJson restarts active updates if needed and reschedules LocationTimeoutTask, which
 * removes them after a minute without requests. The active listener ignores its callbacks, so
 * those fixes are read back only through getLastKnownLocation.
 */
package com.jallatix.base.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.log.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocationHelper {
	/**
	 * Created in the constructor, so it is bound to the Looper of the thread that first calls
	 * getInstance, and the timeout task runs there.
	 */
	Handler handler;
	LocationListener idleListener;
	private LocationListener locationListener;
	/**
	 * True while active updates are considered requested; LocationTimeoutTask clears it.
	 */
	boolean listening;
	LocationManager locationManager;
	Runnable timeoutTask;
	private static volatile LocationHelper instance = null;
	private static final Object lock = new Object();
	private ConnectivityManager connectivityManager;

	private LocationHelper() {
		this.handler = new Handler();
		this.listening = false;
		this.idleListener = new IdleLocationListener(this);
		this.locationListener = new ForwardingLocationListener(this);
		this.timeoutTask = new LocationTimeoutTask(this);
		this.locationManager = MainThreadPoster.getLocationManager();
		this.connectivityManager = MainThreadPoster.getConnectivityManager();
		try {
			if (MainThreadPoster.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
				// Passive updates arrive at most every 15000 ms and 100 m of movement, go to the
				// forwarding listener, and are never removed here.
				this.locationManager.requestLocationUpdates("passive", 15000, 100, this.locationListener);
			}
		} catch (Exception e) {
			ErrorLogger.log(getClass(), e);
		}
		startListening();
	}

	public static LocationHelper getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new LocationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Without a fix, latitude and longitude are the string "0" rather than numbers; accuracy is
	 * added only when the fix has one.
	 */
	private JSONObject buildLocationJson(Location location) {
		JSONObject locJson = new JSONObject();
		try {
			if (location != null) {
				locJson.put("latitude", location.getLatitude());
				locJson.put("longitude", location.getLongitude());
				if (location.hasAccuracy()) locJson.put("accuracy", location.getAccuracy());
			} else {
				locJson.put("latitude", "0");
				locJson.put("longitude", "0");
			}
		} catch (JSONException je) {
			ErrorLogger.log(getClass(), je);
		} catch (Exception e) {
			ErrorLogger.log(getClass(), e);
		}

		return locJson;
	}

	/**
	 * listening is set even without permission, so later calls skip this block until the timeout
	 * clears the flag.
	 */
	private void startListening() {
		if (!this.listening) {
			try {
				if (MainThreadPoster.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
					// prefer the network provider when it is enabled and a network is available
					String provider = LocationManager.GPS_PROVIDER;
					if (locationManager != null && connectivityManager != null) {
						NetworkInfo info = connectivityManager.getActiveNetworkInfo();
						// The network provider is chosen only when it is enabled and an active
						// network is available; otherwise GPS is used.
						if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && info != null && info.isAvailable()) {
							provider = LocationManager.NETWORK_PROVIDER;
						}
					}
					locationManager.requestLocationUpdates(provider, 15000, 100, this.idleListener);
				}
				listening = true;
			} catch (Exception e) {
				ErrorLogger.log(getClass(), e);
			}
		}
	}

	public final JSONObject getLocationJson() {
		Location l = null;
		if (MainThreadPoster.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
			// The sources are tried in the order GPS, network, passive, and the first non-null fix
			// wins, whatever its age or accuracy.
			l = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null) l = this.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (l == null) l = this.locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
		}

		// restart the active updates if the timeout stopped them, and stop them a minute after the last request
		startListening();
		// Removing before posting keeps a single pending timeout, so repeated calls push the stop
		// to 60000 ms after the latest call.
		this.handler.removeCallbacks(this.timeoutTask);
		this.handler.postDelayed(this.timeoutTask, 60000);
		return buildLocationJson(l);
	}
}
