package com.jallatix.base.request;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/**
 * Outcomes of an HttpRequest: a 200 result, a failure with its error info, or another HTTP status.
 */
public interface AdEventListener {
	public void onRequestComplete(HttpRequest request, JSONObject resultData);

	public void onRequestError(HttpRequest request, Exception e, String errorInfo);

	public void onHttpError(HttpRequest request, int statusCode, HttpURLConnection conn);
}
