package com.jallatix.base.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jallatix.base.core.MainThreadPoster;

/**
 * The web view an ad page runs in. The page sends commands as window.adbridge.command(name, json);
 * they reach the change listener on the main thread, as does the end of each page load. Console
 * messages go to the bound log listener. type says how the view is opened (see WebViewCache), bounds
 * where it sits in its host (null: fill it).
 */
public class BrowserView extends WebView {
	private final String webViewId;
	private final int orientation;
	private int type;
	private Rect bounds;
	Activity activity;
	ConsoleLogListener logListener;
	private WebViewChangeListener changeListener;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	public BrowserView(Context context, String webViewId, int orientation) {
		super(context);
		this.webViewId = webViewId;
		this.orientation = orientation;
		getSettings().setJavaScriptEnabled(true);
		addJavascriptInterface(new PageBridge(), "adbridge");
		setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				if (changeListener != null) changeListener.onPageFinished();
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onConsoleMessage(ConsoleMessage message) {
				if (logListener != null) logListener.onLog(message.message());
				return true;
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// full-screen content (e.g. video) covers the host activity until hidden
				if (activity != null) {
					customView = view;
					customViewCallback = callback;
					((ViewGroup) activity.getWindow().getDecorView()).addView(view);
				}
			}
		});
	}

	public final class PageBridge {
		@JavascriptInterface
		public void command(final String name, final String data) {
			MainThreadPoster.post(new Runnable() {
				public void run() {
					if (changeListener != null) changeListener.onCommand(name, data);
				}
			});
		}
	}

	public void setWebViewChangeListener(WebViewChangeListener listener) {
		this.changeListener = listener;
	}

	/** Leaves full-screen content shown by the page, if any. */
	public void onHideCustomView() {
		if (customView != null) {
			((ViewGroup) customView.getParent()).removeView(customView);
			customViewCallback.onCustomViewHidden();
			customView = null;
		}
	}

	/** The activity now hosting the view; it is finished when the view is released. */
	public void attach(Activity activity) {
		this.activity = activity;
	}

	public BrowserView getWebView() {
		return this;
	}

	public String getWebViewId() {
		return webViewId;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Rect getBounds() {
		return bounds;
	}

	public void setBounds(Rect bounds) {
		this.bounds = bounds;
	}
}
