/*
 * Dispatches commands from the ad's WebView page to the ad view: an impression with a token, a
 * click with optional touch details, close, and a frame-size request. Page-finished events are
 * forwarded as well, and unrecognised commands are ignored.
 */
package com.jallatix.manager.adbridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.jallatix.base.webview.WebViewChangeListener;

final class WebViewBridge implements WebViewChangeListener {
    final AdView adView;

    WebViewBridge( AdView adView ) {
        this.adView = adView;
    }

    @Override
    public final void onCommand( String command, String data ) {
	    // A null command throws here, because equals is called on it.
	    if ( command.equals( "impAd" ) ) {
	        try {
	        	String token = new JSONObject( data ).getString( "token" );
	            adView.adShow( token );
	        }
	        catch ( JSONException e ) {
	        	e.printStackTrace( );
	        }
	    }
	    else if ( command.equals( "clickAd" ) ) {
	        // Touch details are optional: empty data or bad JSON still registers the click, though
	        // position fields parsed before a failure may already be set.
	        if ( !TextUtils.isEmpty( data ) )
	            try {
	                JSONObject touchDetail = new JSONObject( data ).getJSONObject( "touchDetail" );
	                adView.mClickPointX = touchDetail.getString( "touchClientX" );
	                adView.mClickPointY = touchDetail.getString( "touchClientY" );
	                String touchTime = touchDetail.getString( "touchTime" );
	                adView.M1_Track.put( "sctime", touchTime );
	                // For example, touchClientX "120" and touchClientY "45" give clipos "120 45".
	                adView.M1_Track.put( "clipos", String.valueOf( adView.mClickPointX ) + " " + adView.mClickPointY );
	            }
	            catch ( JSONException e ) {
	                e.printStackTrace( );
	            }
    	    adView.clickAd( );
	    }
	    else if ( command.equals( "closeAd" ) )
	        new CloseAdRunnable( this ).run( );
	    else if ( command.equals( "getWebViewFrame" ) )
	        adView.noticeWebViewSize( );
    }

    @Override
    public final void onPageFinished( ) {
        adView.onPageFinished( );
    }
}
