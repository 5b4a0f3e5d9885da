/*
 * Bridges Umeng analytics calls from the web layer. Every method reads a callback id from argument
 * 0 and a value from argument 1, calls the Umeng SDK, and answers the callback with the stored app
 * key. initUMeng stores the key and channel in static fields, so the page calls echo whatever the
 * last init set, and before any init the field is still null.
 */
package com.cms.dcloud.plugin;

import android.app.Activity;
import android.util.Log;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;
import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMengPlugin extends StandardFeature {

	/**
	 * Shared across plugin instances; only initUMeng writes it, and each callback result reads it
	 * back.
	 */
	private static String appKey;
	private static String channel;
	
	public void initUMeng(IWebview pWebview, JSONArray array){
		Log.i("ads", "初始化友盟");
		String callbackId = array.optString(0);
		Activity activity = pWebview.getActivity();
		JSONObject result = new JSONObject();
		try{
			appKey = array.optString(1);
			channel = array.optString(2);
			
			// optString turns a missing argument into an empty string, and that empty value is
			// passed to AnalyticsConfig as it is.
			AnalyticsConfig.setAppkey(activity, appKey); 
			AnalyticsConfig.setChannel(channel);
			
			result.put("androidAppKey", appKey);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		}catch(JSONException e){
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR, false);
		}
	}
	
	public void onPageStart(IWebview pWebview, JSONArray array){
		Log.i("ads", "进入页面");
		String callbackId = array.optString(0);
		Activity activity = pWebview.getActivity();
		JSONObject result = new JSONObject();
		try{
			String pageName = array.optString(1);
			MobclickAgent.onPageStart(pageName); 
			// The page start is paired with onResume, so each page entry also counts as an
			// activity resume.
			MobclickAgent.onResume(activity);
			
			result.put("androidAppKey", appKey);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		}catch(JSONException e){
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR, false);
		}
	}
	
	public void onPageEnd(IWebview pWebview, JSONArray array) {
		Log.i("ads", "离开页面");
		String callbackId = array.optString(0);
		JSONObject result = new JSONObject();
		// The catch covers only the JSONException from result.put; a runtime exception from the
		// SDK call is not caught here.
		try {
			String pageName = array.optString(1);
			MobclickAgent.onPageEnd(pageName); 
			
			result.put("androidAppKey", appKey);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (JSONException e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR, false);
		}
	}
}
