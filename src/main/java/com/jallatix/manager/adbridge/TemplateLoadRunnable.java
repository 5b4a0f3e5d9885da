/*
 * Runs on the ad view's handler after a successful response and decides whether the ad data can be
 * shown. It passes the data to handleDe when the view is a non-module native ad or when a template
 * was supplied. Otherwise it reports a 5001 "de no template" error.
 */
package com.jallatix.manager.adbridge;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class TemplateLoadRunnable implements Runnable {
    final JSONArray adDatas;
    final AdRequestCallback callback;
    final JSONObject dataItem;
    final String template;

    TemplateLoadRunnable( AdRequestCallback callback, JSONArray adDatas, JSONObject dataItem, String template ) {
        this.callback = callback;
        this.adDatas = adDatas;
        this.dataItem = dataItem;
        this.template = template;
    }

    @Override
    public final void run( ) {
    	// For example, a native, non-module view proceeds even with an empty template, while any
    	// other view needs a non-empty one.
    	if ( ( callback.adView.mDisplayType == AdView.DISPLAY_TYPE_NATIVE && !callback.adView.mIsModule ) || ( !TextUtils.isEmpty( template ) ) ) {
            callback.adView.handleDe( adDatas, dataItem, template );
            return;
        }
        callback.adView.sendM1Error( "5001", callback.adView.mAgid, callback.adView.mCid, "de no template" );
        callback.adView.mHandler.sendMessage( callback.adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, "5001:de no template" ) );
    }
}
