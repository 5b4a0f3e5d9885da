/*
 * Adds a listener and the request flow on top of the ad params. createAds builds a NativeAdControl
 * and attaches a JDAdViewRequestListener bound to this view, and subclasses implement show and
 * hide.
 */
package com.jd.jdadsdk;

import android.content.Context;

import org.json.JSONObject;

/**
 * 横幅和插屏广告的基类：请求 HTML 广告，结果交给子类展示
 */
public abstract class JDAdView extends ConstuctRequest {
	JDAdViewListener	mListener;

	JDAdView(Context context, String adPosId, String adType) {
		super(context, adPosId, adType);
	}

	public void setAdViewListener(JDAdViewListener listener) {
		mListener = listener;
	}

	protected void createAds(String url, JSONObject params, boolean lazyReload) {
		// A new control is made on each call, and this view keeps no reference to it.
		NativeAdControl control = new NativeAdControl(mActivity, url, params, lazyReload);
		control.setRequestListener(new JDAdViewRequestListener(this));
	}

	protected abstract void show();

	protected abstract void hide();

	void onCloseBtnClicked() {
		hide();
	}

	protected void onLoadFailed(int error, String msg) {
		AdLogger.error("ad " + _adPosId + " load failed: " + error + " " + msg);
	}

	protected void onLoadSuccess(HtmlResponse response) {
		AdLogger.debug("myTag ad " + _adPosId + " loaded");
	}
}
