/*
 * A WebView, with JavaScript on and scrollbars off, that shows an HTML ad inside a page whose
 * viewport is set to the ad's width and height. Each showAD call installs a new client that sends
 * every link the page navigates to into a LandingPage, created on first use and then reused.
 */
package com.miravel.ads.sdk.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.miravel.ads.sdk.utils.MVLog;
import com.miravel.ads.sdk.vo.CommonAdVO;

/**
 * HTML 广告控件 (MRAID / DSP_HTML5)，广告内的链接在落地页打开
 */
@SuppressLint("SetJavaScriptEnabled")
class AdWebView extends WebView {
    private final String adWidth;
    private final String adHeight;
    LandingPage landingPage;

    AdWebView(Context context, String adWidth, String adHeight, AD_TYPE adType) {
        super(context);
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        getSettings().setJavaScriptEnabled(true);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * 显示广告页面，页面按广告尺寸排版
     */
    void showAD(CommonAdVO vo, final IMvAdEventListener adEventListener, final MvAdView adView, String hashNum) {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (landingPage == null) {
                    landingPage = new LandingPage(getContext());
                }
                landingPage.showLanding(url, adEventListener, adView);
                // Returning true keeps the WebView on the ad page instead of following the link.
                return true;
            }
        });
        MVLog.d("HTML广告 " + hashNum);
        // The ad markup is wrapped in a page with no body margin; e.g. width "320" and height "50"
        // give the viewport content "width=320,height=50".
        loadDataWithBaseURL(null, "<html><head><meta name=\"viewport\" content=\"width=" + adWidth
                + ",height=" + adHeight + "\"/></head><body style=\"margin:0\">" + vo.adm
                + "</body></html>", "text/html", "utf-8", null);
    }
}
