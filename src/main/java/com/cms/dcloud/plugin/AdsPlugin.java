/*
 * Exposes the native ad calls to the web layer. Each public method takes the calling webview and
 * its JSON argument array and passes both unchanged to a new AdViewPluginImpl. No state is kept
 * here between calls, so a banner or interstitial that must last is held by the ad managers the
 * implementation reaches, not by this class or its short-lived instances.
 */
package com.cms.dcloud.plugin;

import com.cms.dcloud.plugin.impl.AdViewPluginImpl;

import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.DHInterface.StandardFeature;

import org.json.JSONArray;

/**
 * 原生广告插件
 */
public class AdsPlugin extends StandardFeature {

	public void hideBanner(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.hideBanner(pWebview, array);
	}
 
	public void hideInterstitial(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.hideInterstitial(pWebview, array);
	}
	
	public void initBanner(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.initBanner(pWebview, array);
	}

	public void initInterstitial(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.initInterstitial(pWebview, array);
	}
	/**
	 * Show takes the same path as init: AdViewPluginImpl.showBanner just reruns initBanner with
	 * the same arguments.
	 */
	public void showBanner(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.showBanner(pWebview, array);
	}

	public void showInterstitial(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.showInterstitial(pWebview, array);
	}
	
	public void splash(IWebview pWebview, JSONArray array) {
		AdViewPluginImpl impl = new AdViewPluginImpl();
		impl.splash(pWebview, array);
	}

}
