/*
 * Adapts request results for JDAdView. Failures pass straight through, and a success is wrapped in
 * HtmlResponse. It is accepted only when its HTML is non-empty; otherwise it is reported as
 * failure 3001 "the data error".
 */
package com.jd.jdadsdk;

import android.text.TextUtils;

class JDAdViewRequestListener implements AdRequestListener
{
    final JDAdView adView;

    JDAdViewRequestListener(JDAdView adView)
    {
	this.adView = adView;
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg)
    {
	adView.onLoadFailed(errorCode, errorMsg);
    }

    @Override
    public void onRequestSuccess(Response response)
    {
	AdLogger.debug("myTag JDAdView onRequestSuccess");
	HtmlResponse htmlResponse = new HtmlResponse(response);
	if (!TextUtils.isEmpty(htmlResponse.getHtml()))
	    adView.onLoadSuccess(htmlResponse);
	else
	    adView.onLoadFailed(3001, "the data error");
    }
}
