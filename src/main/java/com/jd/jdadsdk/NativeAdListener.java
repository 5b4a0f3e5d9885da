/*
 * Callback through which native ad loading reports either its list of ads or an integer error
 * code.
 */
package com.jd.jdadsdk;

import java.util.List;

/**
 * 原生广告加载回调
 */
public interface NativeAdListener {
	/** 加载成功，返回广告列表 */
	void onLoadAd(List<NativeAdRef> ads);

	void onLoadFailed(int errorCode);
}
