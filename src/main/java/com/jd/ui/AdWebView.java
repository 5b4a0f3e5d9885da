/*
 * A WebView with JavaScript on that turns its page events into AdLoadingListener calls and treats
 * every link the page tries to follow as an ad click handed to AdClickHandler. The state, child
 * index and position id are only stored here; the owner sets them, and the listener may be null,
 * in which case events are dropped.
 */
package com.jd.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.util.AdClickHandler;

/**
 * 展示 HTML 广告的 WebView。state: 0 空闲，1 加载中，2 加载失败，3 待展示，4 展示中，5 已展示
 */
public class AdWebView extends WebView {
	private int					state;
	private int					childIndex;
	private String				posId;
	private AdLoadingListener	loadingListener;
	/**
	 * Reset at each page start and set on an error, so a page that errored reports onLoadError but
	 * never onLoadFinished for that load.
	 */
	private boolean				failed;

	public AdWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				failed = false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				failed = true;
				if (loadingListener != null) loadingListener.onLoadError(errorCode, description);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (!failed && loadingListener != null) loadingListener.onLoadFinished();
			}

			// 广告内的链接即点击
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The listener hears of the click before the browser activity is started.
				if (loadingListener != null) loadingListener.onClicked();
				AdClickHandler.handleClick(getContext(), posId, url);
				// Returning true keeps the ad page from navigating itself; the link opens in the
				// browser activity instead.
				return true;
			}
		});
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setChildIndex(int index) {
		this.childIndex = index;
	}

	public void setPosId(String posId) {
		this.posId = posId;
	}

	public void setLoadingListener(AdLoadingListener listener) {
		this.loadingListener = listener;
	}
}
