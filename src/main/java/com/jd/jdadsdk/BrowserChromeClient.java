/*
 * Chrome client for JDAdBrowser that copies each received page title into the browser's titleView
 * when one exists; progress updates are ignored.
 */
package com.jd.jdadsdk;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient
{
    final JDAdBrowser browser;
    
    BrowserChromeClient(JDAdBrowser browser)
    {
	this.browser = browser;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress) 
    {
    }
    
    @Override
    public void onReceivedTitle(WebView view, String title)
    {
	if (browser.titleView != null) browser.titleView.setText(title);
    }
}
