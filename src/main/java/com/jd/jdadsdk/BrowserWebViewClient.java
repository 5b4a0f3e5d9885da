/*
 * Web client for JDAdBrowser whose URL handling depends on browser.openMode. A finished page
 * always marks the browser loaded, while a load error switches to the non-web view only in mode 1.
 */
package com.jd.jdadsdk;

import android.os.Handler;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jd.util.AdClickHandler;

class BrowserWebViewClient extends WebViewClient
{
    final JDAdBrowser browser;
    private final CookieManager cookieManager;
    
    BrowserWebViewClient(JDAdBrowser browser, CookieManager cookieManager)
    {
	this.browser = browser;
	this.cookieManager = cookieManager;
    }
    
    @Override
    public void onPageFinished(WebView view, String url)
    {
	browser.onPageLoaded();
	browser.setLoaded(true);
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
	if (browser.openMode == 1) browser.showWebContent(false);
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
	// In mode 1, empty URLs and URLs containing any listed host load inside the WebView. Every
	// other URL is passed through resolveUrl with the shared cookie manager and opened by
	// AdClickHandler, and a ClickReportRunnable is posted to run after 1000 ms.
	if (browser.openMode == 1)
	{
	    if (TextUtils.isEmpty(url)) return false;
	    else if (url.contains("ccc.x.adnet.example") || url.contains("ccc-x.adnet.example") || url.contains("union.click.adnet.example") || url.contains("union-click.adnet.example") || url.contains("x.adnet.example/sia")) return false;
	    
	    url = browser.resolveUrl(url, cookieManager);
	    
	    new Handler().postDelayed(new ClickReportRunnable(this), 1000);
	    AdClickHandler.openUrl(browser, url);
	    
	    view.stopLoading();
	    return true;
	}
	else
	{
	    // Other modes only notify the browser and let the WebView load the URL itself.
	    browser.onUrlLoading(url);
	    return false;
	}
    }
}
