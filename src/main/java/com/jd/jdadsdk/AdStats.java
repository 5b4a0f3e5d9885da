/*
 * Reports an ad position to the config endpoint and hands the reply to an AdConfigCallback for
 * that position.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.net.Uri;

/**
 * 广告位上报：服务端记录后返回该广告位的配置
 */
class AdStats {
	private static final String	CONFIG_URL	= "http://bdsp.x.adnet.example/adx/config";

	static void report(Context context, String posId) {
		// Uri.Builder percent-encodes each query value.
		String url = Uri.parse(CONFIG_URL).buildUpon()
				.appendQueryParameter("posId", posId)
				.appendQueryParameter("appPackage", context.getPackageName())
				.appendQueryParameter("sdkVersion", String.valueOf(AdResources.getVersion()))
				.build().toString();
		// The callback keeps the application context, not the caller's.
		new JDAdAsyncTask(url, new AdConfigCallback(posId, context.getApplicationContext())).execute();
	}
}
