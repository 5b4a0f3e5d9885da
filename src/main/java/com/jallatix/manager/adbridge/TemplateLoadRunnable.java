package com.jallatix.manager.adbridge;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class TemplateLoadRunnable implements Runnable {
    final JSONArray adDatas;
    final AdRequestCallback bridge;
    final JSONObject dataItem;
    final String template;

    TemplateLoadRunnable( AdRequestCallback paramAdRequestCallback, JSONArray paramJSONArray, JSONObject paramJSONObject, String paramString ) {
        bridge = paramAdRequestCallback;
        adDatas = paramJSONArray;
        dataItem = paramJSONObject;
        template = paramString;
    }

    @Override
    public final void run( ) {
    	// Display type 8 outside module mode goes ahead without a template. Every other case needs
    	// a non-empty template, or it reports 5001 "de no template".
    	if ( ( bridge.adView.mDisplayType == 8 && !bridge.adView.mIsModule ) || ( !TextUtils.isEmpty( template ) ) ) {
            bridge.adView.handleDe( adDatas, dataItem, template );
            return;
        }
        bridge.adView.sendM1Error( "5001", bridge.adView.mAgid, bridge.adView.mCid, "de no template" );
        bridge.adView.mHandler.sendMessage( bridge.adView.mHandler.obtainMessage( 3, "5001:de no template" ) );
    }
}
