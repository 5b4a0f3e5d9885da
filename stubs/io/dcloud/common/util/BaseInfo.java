// Stand-in for the page runtime's shared settings and state flags.
package io.dcloud.common.util;

import android.content.Context;

import io.dcloud.common.adapter.util.Logger;

public class BaseInfo {
	public static final String APP_WWW_FS_DIR = "www";
	/** Where the apps' files live, ending with a separator (set by the host at start). */
	public static String sBaseFsAppsPath = System.getProperty("java.io.tmpdir") + "/apps/";
	public static boolean isStreamAppRuning = false;
	public static boolean sDoingAnimation = false;
	public static boolean sLoadingLaunchePage = false;
	/** Whether stream-app timing points are kept. */
	public static boolean sStreamAppStatistic = false;

	public static void setLoadingLaunchePage(boolean pLoading, String pReason) {
		sLoadingLaunchePage = pLoading;
		Logger.d("BaseInfo", "loadingLaunchePage=" + pLoading + " " + pReason);
	}

	public static boolean useStreamAppStatistic(Context pContext) {
		return sStreamAppStatistic;
	}
}
