/*
 * Timer task that asks the banner's handler for a new ad request.
 */
package com.jd.jdadsdk;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时请求新广告，直到三个 WebView 都加载过广告
 */
class BannerRefreshTask extends TimerTask {

	final JDBannerAdView	bannerView;

	BannerRefreshTask(JDBannerAdView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void run() {
		Handler handler = bannerView.mHandler;
		// After three finished loads each run does nothing, though the timer keeps firing.
		if (handler != null && bannerView.loadCount < 3) {
			handler.sendEmptyMessage(JDBannerAdView.LOOP_REQUEST);
		}
	}
}
