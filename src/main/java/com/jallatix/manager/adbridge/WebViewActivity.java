/*
 * Hosts a cached ad web view full screen. The intent gives an operation type and a web view id,
 * and onCreate looks the entry up in WebViewCache. It then detaches the view from any earlier
 * parent and adds it to a new FrameLayout sized from the view's bounds. onConfigurationChanged
 * applies the same sizing again. Back presses step through the page history before dropping the
 * cache entry, and pausing hides any custom view.
 */
package com.jallatix.manager.adbridge;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.jallatix.base.asau.AsauBaseActivityContent;
import com.jallatix.base.webview.AdWebView;
import com.jallatix.base.webview.BrowserView;

/**
 * Abstract, so a subclass supplies the concrete screen; the state fields stay null unless the
 * operation type is webview.
 */
public abstract class WebViewActivity extends AsauBaseActivityContent {

    /**
     * Intent extra key; WebViewCache.launch sets it to TYPE_WEBVIEW together with a "webview_id"
     * extra.
     */
    public static final String EXTRA_OPERATION_TYPE = "operation_type";
    public static final String TYPE_WEBVIEW = "webview";

    protected BrowserView       mWebView;
    protected String            mWebViewId;
    protected String            mOpType;

    protected FrameLayout       mLayoutContent;

    public WebViewActivity(Bundle inSavedInstantState) {
        super(inSavedInstantState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With a webview operation, history is walked back first. Once the view cannot go back, its
     * entry is removed from WebViewCache and super is not called. Any other operation type gets
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (TYPE_WEBVIEW.equals(mOpType) && mWebView != null && mWebView.canGoBack()) mWebView.goBack();
        else if (mWebView != null && TYPE_WEBVIEW.equals(mOpType))
            WebViewCache.remove(mWebView.getWebViewId());
        else
            super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes only when the view sits in this activity's layout, which also covers the early
        // return in onCreate where both fields stay null.
        if (mLayoutContent != null && mWebView != null && mLayoutContent.equals(mWebView.getParent())) {
            Rect rect = mWebView.getBounds();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
            // Bounds are read as portrait numbers, so landscape swaps width and height: bounds 300
            // wide and 500 high give a 500 by 300 view. The margins stay the same, and without
            // bounds the view fills the layout.
            if (rect != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    lp.width = rect.width();
                    lp.height = rect.height();
                    lp.leftMargin = rect.left;
                    lp.topMargin = rect.top;
                } else {
                    lp.width = rect.height();
                    lp.height = rect.width();
                    lp.leftMargin = rect.left;
                    lp.topMargin = rect.top;
                }
            } else {
                lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                lp.leftMargin = 0;
                lp.topMargin = 0;
            }
            mLayoutContent.updateViewLayout(mWebView, lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen, no titlebar
        getActivity().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= 11)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Any other type returns before building a layout, leaving mWebView and mLayoutContent
        // null; the other callbacks check for that.
        mOpType = getIntent().getStringExtra(EXTRA_OPERATION_TYPE);

        if (TYPE_WEBVIEW.equals(mOpType)) {
            mWebViewId = getIntent().getStringExtra("webview_id");
            AdWebView av = WebViewCache.getEntry(mWebViewId);

            if (av == null) {
                finish();
                return;
            }
            mWebView = av.getView();
        } else return;
        mWebView.attach(getActivity());
        // A view can have only one parent, and addView throws otherwise, so it is detached from
        // whatever held it before.
        if (mWebView.getParent() != null)
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        // Orientation code 1 locks portrait, 2 locks landscape, and any other value leaves it to
        // the system.
        switch (mWebView.getOrientation()) {
        case 1:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            break;
        case 2:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        default:
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            break;
        }
        // main view

        mLayoutContent = new FrameLayout(getActivity());
        setContentView(mLayoutContent);
        FrameLayout.LayoutParams lp;
        // Same sizing rule as onConfigurationChanged, read from the current configuration.
        Rect rect = mWebView.getBounds();
        if (rect != null) {
            if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                lp = new FrameLayout.LayoutParams(rect.width(), rect.height());
                lp.leftMargin = rect.left;
                lp.topMargin = rect.top;
            } else {
                lp = new FrameLayout.LayoutParams(rect.height(), rect.width());
                lp.leftMargin = rect.left;
                lp.topMargin = rect.top;
            }
        } else {
            lp = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        }
        mLayoutContent.addView(mWebView, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Hides any custom view the page opened before the activity pauses.
        if (TYPE_WEBVIEW.equals(mOpType) && mWebView != null) mWebView.getWebView().onHideCustomView();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
