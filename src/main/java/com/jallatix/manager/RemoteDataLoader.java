/*
 * Runs one GET for a subclass's remote data and forwards the outcome to the caller's listener.
 * load fixes cachePath from getCachePath first, then wraps the listener. On completion the raw
 * response text goes through parseResponse and the parsed object is passed on, while request and
 * HTTP errors are relayed unchanged. getUrl, getCachePath and parseResponse are the hooks load
 * calls.
 */
package com.jallatix.manager;

import com.jallatix.base.request.AdEventListener;
import com.jallatix.base.request.HttpGetRequest;
import com.jallatix.base.request.HttpRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Fetches a subclass's remote data and hands the parsed result on. parseResponse keeps the raw
 * text at cachePath; a parse failure reaches the listener as a request error with its exception,
 * HTTP failures as they came.
 */
public abstract class RemoteDataLoader {
    protected File cachePath;
    protected JSONObject responseJson;

    protected abstract boolean isLoaded();

    protected abstract String getUrl();

    protected abstract JSONObject getDefaultData();

    protected abstract String getCachePath() throws UnsupportedEncodingException;

    protected abstract JSONObject parseResponse(String data) throws Exception;

    /** Sends a GET to getUrl() with the params as request headers. */
    public final void load(JSONObject params, final AdEventListener listener) {
        try {
            // If getCachePath fails, no request is sent and the error reaches the listener with a
            // null request and the tag "loader:cache".
            cachePath = new File(getCachePath());
        } catch (UnsupportedEncodingException e) {
            listener.onRequestError(null, e, "loader:cache");
            return;
        }
        HttpGetRequest request = new HttpGetRequest(getUrl(), params, 100, true, 5, "UTF-8");
        request.setListener(new AdEventListener() {
            @Override
            public void onRequestComplete(HttpRequest request, JSONObject resultData) {
                JSONObject data;
                try {
                    // optString yields an empty string when the result has no response key, so
                    // parseResponse must cope with "".
                    data = parseResponse(resultData.optString("response"));
                } catch (Exception e) {
                    listener.onRequestError(request, e, "loader:parse");
                    return;
                }
                listener.onRequestComplete(request, data);
            }

            @Override
            public void onRequestError(HttpRequest request, Exception e, String errorInfo) {
                listener.onRequestError(request, e, errorInfo);
            }

            @Override
            public void onHttpError(HttpRequest request, int statusCode, HttpURLConnection conn) {
                listener.onHttpError(request, statusCode, conn);
            }
        });
        request.execute();
    }
}
