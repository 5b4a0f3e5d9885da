/*
 * Callbacks an app gets for the request outcome, loading, showing and clicks.
 */
package com.jd.jdadsdk;

/**
 * 横幅和插屏广告回调
 */
public interface JDAdViewListener {
	void reqSuccess();

	void reqFailed(int errorCode, String msg);

	/** 广告内容加载完成 */
	void onLoadingFinish();

	void showSuccess();

	void onClickAd();
}
