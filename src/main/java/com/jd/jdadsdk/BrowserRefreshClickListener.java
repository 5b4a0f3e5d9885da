/*
 * Click handler for the refresh control: it switches the browser back to web content first, then
 * reloads the current page.
 */
package com.jd.jdadsdk;

import android.view.View;

class BrowserRefreshClickListener implements View.OnClickListener 
{
    final JDAdBrowser browser;
    
    BrowserRefreshClickListener(JDAdBrowser browser)
    {
	this.browser = browser;
    }
    
    @Override
    public void onClick(View v)
    {
	browser.showWebContent(true);
	browser.webView.reload();
    }
}
