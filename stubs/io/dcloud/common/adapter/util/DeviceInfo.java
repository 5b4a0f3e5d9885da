// Stand-in for the page runtime's device facts.
package io.dcloud.common.adapter.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

public class DeviceInfo {
	public static final char sSeparatorChar = '/';
	public static final int DEFAULT_FONT_SIZE = 16;
	public static int sDeviceSdkVer = Build.VERSION.SDK_INT;
	public static float sDensity = Resources.getSystem().getDisplayMetrics().density;
	/** Measured by the first view that needs it; 0 until then. */
	public static int sStatusBarHeight = 0;
	public static int sScreenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
	public static int sScreenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
	/** Set by the host at start. */
	public static Context sApplicationContext;
}
