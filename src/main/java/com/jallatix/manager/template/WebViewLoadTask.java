/*
 * Runs on the main thread to load a javascript: URL into the web view registered for an appId; if
 * no view is cached for that appId, the call is silently dropped.
 */
package com.jallatix.manager.template;

import com.jallatix.base.webview.BrowserView;
import com.jallatix.manager.adbridge.WebViewCache;

final class WebViewLoadTask implements Runnable {

	final String appId;
	final String metaData;
	final AdTemplateManager manager;

	WebViewLoadTask(AdTemplateManager manager, String appId, String metaData) {
		
		this.manager = manager;
		this.appId = appId;
		this.metaData = metaData;
	}

	@Override
	public final void run() {

		BrowserView webView = WebViewCache.getWebView(appId);
		if (webView != null)
			webView.loadUrl(metaData);
	}
}
