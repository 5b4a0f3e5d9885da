/*
 * Banner listener that logs each ad event and, on close, empties the container that holds the
 * banner view it was built with. It only stores the activity and key; nothing here reads them.
 */
package com.cms.dcloud.plugin.impl;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.galribex.interfaces.AdViewBannerListener;

class AdViewBannerListenerImpl implements AdViewBannerListener {
	Activity activity;
	View adView;
	String adKey;

	public AdViewBannerListenerImpl(Activity activity, View adView, String adKey) {
		this.activity = activity;
		this.adView = adView;
		this.adKey = adKey;
	}

	public void onAdClick(String adKey) {
		Log.i("AdViewPluginImpl", "onAdClick");
	}
  
	public void onAdClose(String adKey) {
		Log.i("AdViewPluginImpl", "onAdClose");
		// The view is captured at construction, so a close acts on whatever parent holds that view
		// at that moment, and removeAllViews clears every child of that container, not only the
		// banner.
		if (null != adView) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (null != parent){
				parent.removeAllViews();
			}
		}
	}

	public void onAdDisplay(String adKey) {
		Log.i("AdViewPluginImpl", "onDisplayAd");
	}

	public void onAdFailed(String adKey) {
		Log.i("AdViewPluginImpl", "onAdFailed"); 
	}

	public void onAdReady(String adKey) {
		Log.i("AdViewPluginImpl", "onAdReady");
	}
}
