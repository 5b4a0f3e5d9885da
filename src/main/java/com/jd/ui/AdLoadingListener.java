/*
 * Callbacks through which an ad WebView reports a page error, a finished page and a click on a
 * link in the ad.
 */
package com.jd.ui;

/**
 * 广告 WebView 的加载和点击回调
 */
public interface AdLoadingListener {
	void onLoadError(int errorCode, String msg);

	void onLoadFinished();

	void onClicked();
}
