package com.jallatix.base.webview;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.manager.adbridge.BackListener;
import com.jallatix.manager.adbridge.WebViewDialog;

/**
 * A cached ad web view under its id, and what shows it: a dialog opened here or a host activity
 * that attached itself to the view.
 */
public final class AdWebView {
	private final BrowserView view;
	private Dialog dialog;

	public AdWebView(String id, int orientation) {
		view = new BrowserView(MainThreadPoster.getContext(), id, orientation);
	}

	public String getId() {
		return view.getWebViewId();
	}

	public BrowserView getView() {
		return view;
	}

	public BrowserView getWebView() {
		return view;
	}

	public void bind(ConsoleLogListener listener) {
		view.logListener = listener;
	}

	/**
	 * Shows the view full screen in a dialog. Back steps through the page history, then hands the
	 * id to the bound listener, which removes the view.
	 */
	public void open(Context context) {
		dialog = new WebViewDialog(context, view, android.R.style.Theme_NoTitleBar_Fullscreen, new BackListener() {
			@Override
			public void onBack() {
				if (view.canGoBack()) view.goBack();
				else view.logListener.onLog(getId());
			}
		});
		dialog.show();
	}

	/** Closes the dialog or the host activity and destroys the web view. */
	public void release() {
		if (dialog != null) dialog.dismiss();
		if (view.activity != null) view.activity.finish();
		if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
		view.destroy();
	}

	public void destroy() {
		release();
	}
}
