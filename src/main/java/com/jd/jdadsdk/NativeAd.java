/*
 * Public entry point for native ads. The constructor records the context, position and listener
 * and reports the position. loadAd builds size and count parameters and hands them to a new
 * NativeAdControl, whose results reach the listener through NativeAdLoadListener.
 */
package com.jd.jdadsdk;

import android.content.Context;

import org.json.JSONObject;

public class NativeAd extends ConstuctRequest {

	private NativeAdControl	mNativeAdControl;
	private Context			mActivity;
	String					mPosId;
	NativeAdListener		mListener;

	/**
	 * NativeAd 构造函数
	 * 
	 * @param context
	 *            activity上下文，不能为空
	 * @param posId
	 *            广告位id 不能为空
	 * @param listener
	 *            广告回调监听，不能为空
	 */
	public NativeAd(Context context, String posId, NativeAdListener listener) {
		super(context, posId, "native");

		this.mActivity = context;
		this.mPosId = posId;
		this.mListener = listener;
		// 上报
		AdStats.report(context, posId);
	}

	/**
	 * 加载广告
	 * 
	 * @param adSize
	 *            广告图大小，在80~640(16*5~16*40)<br>
	 * @param count
	 *            广告图个数  范围(1-20)<br>
	 */
	public void loadAd(int count, int adSize) { 
		// A count outside 1..20 returns silently, so the listener never hears back.
		if (count <= 0 || count > 20) {
			return;
		}
		// The size is clamped to 80..640 and used for both width and height, e.g. 50 becomes 80x80
		// and 1000 becomes 640x640.
		if (adSize < 80) {
			adSize = 80;
		} else if (adSize > 640) {
			adSize = 640;
		}
		setAdWidth(String.valueOf(adSize));
		setAdHeight(String.valueOf(adSize));
		setAdCount(count);
		JSONObject param = getAdParams();
		mNativeAdControl = new NativeAdControl(mActivity, "https://bdsp.x.adnet.example/adx/sdk", param, true);
		mNativeAdControl.setRequestListener(new NativeAdLoadListener(this));
	}
}
