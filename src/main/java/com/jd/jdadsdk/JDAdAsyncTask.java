/*
 * Performs one HTTP request off the main thread and delivers the status and body on it. Built from
 * a BaseAds, it posts that ad's params as JSON and hands a Response to setResponse. Built from a
 * URL, it sends a GET and calls the HttpCallback.
 */
package com.jd.jdadsdk;

import android.os.AsyncTask;

import com.jd.jdadsdk.http.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台网络请求：广告请求 POST 参数 JSON，结果交给 BaseAds；其它请求 GET，结果交给 HttpCallback
 */
public class JDAdAsyncTask extends AsyncTask<Void, Void, Void> {
	private final BaseAds		ads;
	private final String		url;
	private final String		postData;
	private final HttpCallback	callback;

	private int					status	= -1;
	private String				data	= "";

	JDAdAsyncTask(BaseAds ads) {
		this.ads = ads;
		this.url = ads.url;
		// The params are serialized here, so later changes to them are not sent.
		this.postData = ads.params.toString();
		this.callback = null;
	}

	public JDAdAsyncTask(String url, HttpCallback callback) {
		this.ads = null;
		this.url = url;
		this.postData = null;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (postData != null) {
				// Enabling output turns the request into a POST.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream os = conn.getOutputStream();
				os.write(postData.getBytes("UTF-8"));
				os.close();
			}
			status = conn.getResponseCode();
			// For status 400 and above the body comes from the error stream, which can be null.
			InputStream is = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (is != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = is.read(buf)) > 0) {
					bos.write(buf, 0, n);
				}
				is.close();
				data = bos.toString("UTF-8");
			}
		} catch (IOException e) {
			// On any IOException the status is -1 and the body is the exception message.
			status = -1;
			data = String.valueOf(e.getMessage());
		} finally {
			if (conn != null) conn.disconnect();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		AdLogger.debug("myTag " + url + " -> " + status);
		if (ads != null) {
			ads.setResponse(new Response(status, data));
		} else if (callback != null) {
			// Only 200 counts as success, so a 204 or a 302 goes to onFailure.
			if (status == 200) callback.onSuccess(data);
			else callback.onFailure(status, data);
		}
	}
}
