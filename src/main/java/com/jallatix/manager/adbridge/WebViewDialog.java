/*
 * Shows a web view filling a FrameLayout in a dialog and hands back presses to a BackListener.
 * onCreate registers an AdLayoutReceiver for configuration changes on the application context, and
 * dismiss unregisters it.
 */
package com.jallatix.manager.adbridge;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jallatix.base.webview.BrowserView;

/**
 * a dialog container for webview
 *
 */
public final class WebViewDialog extends Dialog {
    /**
     * When null, back presses are ignored.
     */
    private BackListener listener;
    private BroadcastReceiver configReceiver = new AdLayoutReceiver(this);
    WebView webView;
    FrameLayout layout;

    public WebViewDialog(Context context, BrowserView inWebView, int theme, BackListener inListener) {
        super(context, theme);

        this.webView = inWebView;
        this.listener = inListener;
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        // unregisterReceiver throws for a receiver that is not registered, such as on a dismiss
        // before onCreate; that failure is swallowed.
        try {
            getContext().getApplicationContext().unregisterReceiver(configReceiver);
        } catch (Exception e) {}
    }

    /**
     * The dialog never closes itself on back; the listener decides.
     */
    @Override
    public final void onBackPressed() {
        if (listener != null) listener.onBack();
    }

    @Override
    protected final void onCreate(Bundle inSavedInstanceState) {
        super.onCreate(inSavedInstanceState);
        // Detached from any earlier parent so that addView does not throw.
        if (webView.getParent() != null)
            ((ViewGroup) webView.getParent()).removeView(webView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        layout = new FrameLayout(getContext());
        setContentView(layout);
        if (webView.getParent() != null)
            ((ViewGroup) webView.getParent()).removeView(webView);
        layout.addView(webView, lp);
        getContext().getApplicationContext().registerReceiver(configReceiver,
                new IntentFilter("android.intent.action.CONFIGURATION_CHANGED"));
    }
}
