/*
 * Holds one native ad's fields, filled through the protected setters, and does its impression and
 * click reporting. doShowReport sends every tracking URL. onClicked records the clicked view,
 * which getView later returns, and forwards the click URL with the position id to AdClickHandler.
 */
package com.jd.jdadsdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.jd.util.AdClickHandler;
import com.jd.util.TrackReporter;

public class NativeAdRef {
	private String[]	trackUrl;	// 曝光上报集合
	private String		url;		// 点击Url
	private double		id;			// 广告id
	private String		title;		// 标题
	private String		desc;		// 描述
	private String		imgUrl;		// 图片地址
	private View		view;
	
	private String mPosId;

	/**
	 * 曝光上报
	 * 
	 * @param context	activity上下文
	 */
	public void doShowReport(Activity context) {
		// Nothing is sent when either the URL array or the activity is null. Empty entries are
		// skipped, so ["a", "", "b"] gives two reports.
		if (null != trackUrl && null != context) {
			for (int i = 0; i < trackUrl.length; i++) {
				if (!TextUtils.isEmpty(trackUrl[i])) {
					AdLogger.debug("myTag doView report url : " + trackUrl[i]);
					TrackReporter.report(context, trackUrl[i]);
				}
			}
		}
	}
	
	
	/**
	 * 广告点击响应处理
	 */
	public void onClicked(View v) {
		// The view is stored even when null and replaces any earlier one. The click is handled
		// only for a non-null view with a non-empty URL.
		view = v;
		if (null != view) {
			if (!TextUtils.isEmpty(url)) {
				AdClickHandler.handleClick(v.getContext(), mPosId, url);
			}
		}
	}

	protected String[] getTrackUrl() {
		return trackUrl;
	}

	protected void setTrackUrl(String[] trackUrl) {
		this.trackUrl = trackUrl;
	}

	/**
	 * 获取点击链接
	 */
	protected String getUrl() {
		return url;
	}

	protected void setUrl(String url) {
		this.url = url;
	}

	protected void setId(double id) {
		this.id = id;
	}

	public double getId() {
		return id;
	}

	protected void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	protected void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	protected void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	protected void setPosId(String pos) {
		mPosId = pos;
	}
	public View getView() {
		return view;
	}
}
