// Stand-in for the Umeng analytics SDK's settings (no served version has setAppkey/setChannel): keeps
// the app key and channel it was given.
package com.umeng.analytics;

import android.content.Context;

public class AnalyticsConfig {
	public static String appkey;
	public static String channel;

	public static void setAppkey(Context context, String key) {
		appkey = key;
	}

	public static void setChannel(String value) {
		channel = value;
	}
}
