package com.cms.dcloud.plugin.impl;

import android.content.Intent;
import android.util.Log;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import org.json.JSONObject;

/**
 * 开屏结果: the result of the splash started with request code 100 answers the page's callback with
 * its JSON, then the listener stops listening. Other activity results are left to other listeners.
 */
public class AdViewSplashResultListener implements ISysEventListener {

	AdViewPluginImpl impl;
	IApp mApp;
	IWebview pWebview;
	String callbackId;

	public AdViewSplashResultListener(AdViewPluginImpl impl, IApp mApp,
			IWebview pWebview, String callbackId) {
		this.impl = impl;
		this.mApp = mApp;
		this.pWebview = pWebview;
		this.callbackId = callbackId;
	}

	@Override
	public boolean onExecute(SysEventType pEventType, Object pArgs) {
		Object[] args = (Object[]) pArgs;
		if (pEventType != SysEventType.onActivityResult || (Integer) args[0] != 100) {
			return false;
		}
		mApp.unregisterSysEventListener(this, pEventType);
		try {
			Intent data = (Intent) args[2];
			JSONObject result = new JSONObject(data.getStringExtra("result"));
			Log.i("ads", "开屏结束");
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, new JSONObject(), JSUtil.ERROR, false);
		}
		return true;
	}
}
