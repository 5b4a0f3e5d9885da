/*
 * Runs the banner's timed work on the main thread. BannerRefreshTask and BannerLoopTask post
 * messages here, and each message either requests another ad or advances to the next loaded view.
 */
package com.jd.jdadsdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jd.ui.AdViewFlipper;
import com.jd.ui.AdWebView;

import org.json.JSONObject;

/**
 * 横幅的主线程消息：1 请求新广告，2 轮播下一个已加载的 WebView
 */
class BannerLoopHandler extends Handler {

	final JDBannerAdView	bannerView;
	private final JSONObject	params;

	BannerLoopHandler(JDBannerAdView bannerView, JSONObject params) {
		super(Looper.getMainLooper());
		this.bannerView = bannerView;
		this.params = params;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages sent to a handler that the banner has since replaced are ignored.
		if (bannerView.mHandler != this) {
			return;
		}
		if (msg.what == JDBannerAdView.LOOP_REQUEST) {
			bannerView.createAds("https://bdsp.x.adnet.example/adx/sdk", params, true);
		} else if (msg.what == JDBannerAdView.LOOP_VIEW) {
			AdViewFlipper flipper = bannerView.adViewFlipper;
			int count = flipper.getChildCount();
			if (count > 0) {
				// 下一个已展示过的广告重新待展示
				AdWebView next = (AdWebView) flipper.getChildAt((flipper.getDisplayedChild() + 1) % count);
				if (next.getState() == 4 || next.getState() == 5) {
					next.setState(3);
				}
				// show runs even when the next view was not reset.
				bannerView.show();
			}
		}
	}
}
