// Stand-in for the page runtime's platform helper: stored settings ("bundle data" in shared
// preferences) and the cached screen size.
package io.dcloud.common.adapter.util;

import android.content.Context;
import android.content.res.Resources;

public class PlatformUtil {
	public static void setBundleData(String pBundle, String pKey, String pValue) {
		DeviceInfo.sApplicationContext.getSharedPreferences(pBundle, Context.MODE_PRIVATE).edit().putString(pKey, pValue).commit();
	}

	/** The stored value, or null. */
	public static String getBundleData(String pBundle, String pKey) {
		return DeviceInfo.sApplicationContext.getSharedPreferences(pBundle, Context.MODE_PRIVATE).getString(pKey, null);
	}

	/** Reads the screen size again (after a rotation). */
	public static void RESET_H_W() {
		DeviceInfo.sScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		DeviceInfo.sScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
