/*
 * Handles a response whose "response" field is a JSON string. It reads a download link and a click
 * id from it, starts the download, and fills the click id into three tracking strings on the ad
 * view. It then stores those strings, and the view's mIso, under keys derived from a hash of the
 * link. Request errors and HTTP errors are ignored, so the view's fields stay unchanged.
 */
package com.jallatix.manager.adbridge;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.jallatix.util.HashUtil;
import com.jallatix.base.request.AdEventListener;
import com.jallatix.base.request.HttpRequest;
import com.jallatix.manager.BaseParams;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.storage.LocalStore;

final class GdtCallback implements AdEventListener {
    final AdView adView;

    GdtCallback( final AdView adView ) {
        super( );
        this.adView = adView;
    }

    @Override
    public final void onRequestError( HttpRequest request, Exception exception, String de ) {
    }

    @Override
    public final void onRequestComplete( HttpRequest request, JSONObject data ) {
        JSONObject resp;
        try {
            // "response" holds JSON text rather than an object, so it is parsed a second time
            // here.
            resp = new JSONObject( data.getString( "response" ) );
            JSONObject mGdtDe = resp.getJSONObject( "data" );
            adView.mGDTDstlink = mGdtDe.getString( "dstlink" );
            adView.mGDTClickid = mGdtDe.getString( "clickid" );

            // The download starts before the tracking strings are filled, so a JSONException from
            // the puts below does not undo it.
            adView.downloadApp( adView.mGDTDstlink );
            HashMap<String, Object> map = new HashMap<String, Object>( );
            map.put( "clickid", adView.mGDTClickid);
            // The filled result replaces the field on the view.
            adView.mGDTdws = BaseParams.fillParams( adView.mGDTdws, map, DeviceInfo2.getInstance( ).getInfo( ), true );
            adView.mGDTdwe = BaseParams.fillParams( adView.mGDTdwe, map, DeviceInfo2.getInstance( ).getInfo( ), true );
            adView.mGDTinst = BaseParams.fillParams( adView.mGDTinst, map, DeviceInfo2.getInstance( ).getInfo( ), true );
            JSONObject gdt = new JSONObject( );
            gdt.put( "dws", adView.mGDTdws );
            gdt.put( "dwe", adView.mGDTdwe );
            gdt.put( "inst", adView.mGDTinst );
            // Two entries share the link hash: "<hash>_gdt" holds the three tracking strings as
            // JSON, and the bare hash holds mIso.
            LocalStore.put( HashUtil.hash( adView.mGDTDstlink ) + "_gdt", gdt.toString( ) );
            adView.saveData(adView.mGDTDstlink);
            LocalStore.put( HashUtil.hash( adView.mGDTDstlink ), adView.mIso );
        }
        catch ( JSONException e ) {
            // A parse failure is only printed; fields set before the failing step stay set.
            e.printStackTrace( );
        }
    }

    @Override
    public final void onHttpError( HttpRequest request, int state, HttpURLConnection http ) {
    }
}
