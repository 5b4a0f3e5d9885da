package com.jallatix.base.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application context the SDK works with and runs tasks on the main looper. The context
 * is set by AdView's constructor, the first place the SDK is handed one.
 */
public final class MainThreadPoster {
	private static Context context;

	public static void setContext(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static Handler getHandler() {
		return new Handler(Looper.getMainLooper());
	}

	public static void post(Runnable task) {
		getHandler().post(task);
	}

	public static LocationManager getLocationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public static boolean hasPermission(String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
