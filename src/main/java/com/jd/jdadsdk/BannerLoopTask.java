/*
 * Timer task that asks the banner's handler to rotate to the next view.
 */
package com.jd.jdadsdk;

import android.os.Handler;

import java.util.TimerTask;

/**
 * 定时轮播已加载的广告
 */
class BannerLoopTask extends TimerTask {

	final JDBannerAdView	bannerView;

	BannerLoopTask(JDBannerAdView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void run() {
		// The field is read once, so a handler cleared after the check is never used.
		Handler handler = bannerView.mHandler;
		if (handler != null) {
			handler.sendEmptyMessage(JDBannerAdView.LOOP_VIEW);
		}
	}
}
