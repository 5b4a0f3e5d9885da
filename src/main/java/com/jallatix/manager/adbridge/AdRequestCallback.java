/*
 * Receives the results of the ad request and reports them back to the ad view. A failure becomes a
 * "code:message" string posted as MSG_NOTICE_ERROR, plus a tracking call. A successful response
 * has its data array stored on the view, and then template handling is posted to the view's
 * handler. For example, a timeout yields "6003:de time out", which AdMessageHandler passes to
 * noticeError.
 */
package com.jallatix.manager.adbridge;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.jallatix.base.request.AdEventListener;
import com.jallatix.base.request.HttpRequest;

final class AdRequestCallback implements AdEventListener {
    final AdView adView;

    AdRequestCallback( final AdView adView ) {
        super( );
        this.adView = adView;
    }

    @Override
    public final void onRequestError( HttpRequest request, Exception exception, String de ) {
        // A null exception produces neither a notice nor a track.
        if ( exception != null )
            if ( exception instanceof JSONException ) {
                if ( adView.mHandler != null )
                    adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, "5001:analytical de json failed" ) );
                // JSON failures are tracked through sendM1Error with the string code 5001; all
                // other exceptions go through sendM0ErrorTrack with an int code.
                adView.sendM1Error( "5001", 0, 0, "JsonError:" + de );
            }
            else {
            	// 6001 is the default for any exception that is not a timeout; only socket or
            	// connect timeouts switch it to 6003.
            	int code = 6001;
            	String message = null;
                if ( ( exception instanceof SocketTimeoutException ) || ( exception instanceof ConnectTimeoutException ) ) {
                    code = 6003;
                    message = "de time out";
                }
                else if ( exception.getMessage() == null ) {
                    message = "http.run.execute.Exception.nomessage";
                }
                else {
                    message = exception.getMessage();
                }
                if ( adView.mHandler != null )
                    adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, code + ":" + message ) );
                adView.sendM0ErrorTrack(code, message + ":" + de);
            }
    }

    @Override
    public final void onRequestComplete( HttpRequest request, JSONObject data ) {
        // A null object and one whose string form is empty both take the "response no message"
        // branch.
        if ( ( data != null ) && ( !TextUtils.isEmpty( data.toString() ) ) ) {
            try {
                // getJSONArray throws JSONException if "data" is missing, and getJSONObject(0)
                // throws if the array is empty, so both cases end in the 5003 track below.
                JSONObject responseData = new JSONObject( data.toString() );
                JSONArray datas = responseData.getJSONArray( "data" );
                JSONObject item = datas.getJSONObject( 0 );
                // The whole array is kept on the view, while only the first item is passed to the
                // template step.
                adView.mAdDatas = datas;
                String template = adView.getJsonString( responseData, "template");
                // Template checks run later on the handler's looper, not on the thread that
                // delivered the response.
                adView.mHandler.post(new TemplateLoadRunnable(this, datas, item, template));
            }
            catch ( JSONException e ) {
                // Tracks code 5003, while the notice posted to the view still carries 5001.
                adView.sendM1Error( "5003", 0, 0, ":json\u9519\u8bef:adView:" + new Throwable( ).getStackTrace( )[ 0 ].getLineNumber( ) );
                adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, "5001:analytical de json failed" ) );
            }
        }
        else {
            adView.sendM1Error( "5001", 0, 0,"response no message" );
            adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, "5001:response no message" ) );
        }
    }

    @Override
    public final void onHttpError( HttpRequest request, int state, HttpURLConnection http ) {
        // TextUtils.isEmpty returns true for null, so every HTTP error takes this branch. For
        // example, state 404 posts "6002:404" and tracks "state:404".
        if ( TextUtils.isEmpty( null ) ) {
            if ( adView.mHandler != null )
                adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, new StringBuilder( "6002:" ).append( state ).toString() ) );
            adView.sendM0ErrorTrack( 6002, "state:" + state );
        }
        else {
            if ( adView.mHandler != null )
                adView.mHandler.sendMessage( adView.mHandler.obtainMessage( AdView.MSG_NOTICE_ERROR, new StringBuilder( "6002:" ).append( ( String ) null ).toString() ) );
            adView.sendM0ErrorTrack( 6002, null );
        }
    }
}
