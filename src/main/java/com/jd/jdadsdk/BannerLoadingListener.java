/*
 * Relays the load outcome of one banner WebView to the banner and to its app listener.
 */
package com.jd.jdadsdk;

import com.jd.ui.AdLoadingListener;
import com.jd.ui.AdWebView;

/**
 * 横幅 WebView 的加载回调：加载完成的 WebView 置为待展示(3)并展示，失败的置为可重用(2)
 */
class BannerLoadingListener implements AdLoadingListener {

	final JDBannerAdView	bannerView;
	final AdWebView			webView;

	BannerLoadingListener(JDBannerAdView bannerView, AdWebView webView) {
		this.bannerView = bannerView;
		this.webView = webView;
	}

	@Override
	public void onLoadError(int errorCode, String msg) {
		webView.setState(2);
		bannerView.onLoadFailed(errorCode, msg);
	}

	@Override
	public void onLoadFinished() {
		// Set before show is called, so the view is already marked 3 when show runs.
		webView.setState(3);
		// BannerRefreshTask stops requesting new ads once this count reaches 3.
		bannerView.loadCount++;
		bannerView.show();
		if (bannerView.mListener != null) {
			bannerView.mListener.onLoadingFinish();
		}
	}

	@Override
	public void onClicked() {
		// A click only reaches the app listener; the banner itself is not told.
		if (bannerView.mListener != null) {
			bannerView.mListener.onClickAd();
		}
	}
}
