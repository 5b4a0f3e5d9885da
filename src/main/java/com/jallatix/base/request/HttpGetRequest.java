/*
 * Builds the GET connection that HttpRequest.run() uses. It sets the method, timeouts and
 * User-Agent and copies each params entry into a request header. Failures go to reportError.
 */
package com.jallatix.base.request;

import android.text.TextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import org.json.JSONObject;

public class HttpGetRequest extends HttpRequest {

	@Override
	protected final void onFailure(final Exception e, String errorInfo) {
		reportError(e, errorInfo);
	}

	public HttpGetRequest(String url, JSONObject params, int priority,
			boolean readResponse, int timeoutSeconds, String charset) {
		super(url, params, priority, readResponse, timeoutSeconds, charset);
	}

	/**
	 * Constructs a HttpGetRequest with the specified URL.
	 * 
	 * @param url
	 *            Target URL
	 */
	public HttpGetRequest(String url) {
		// The defaults are priority 100, no body reading, a 5 second timeout and UTF-8.
		this(url, null, 100, false, 5, "UTF-8");
	}

	public HttpGetRequest(String url, boolean readResponse) {
		this(url, null, 100, readResponse, 5, "UTF-8");
	}

	/**
	 * Opens an HttpURLConnection with parameters.
	 * 
	 * @return an open connection
	 * @throws IOException
	 */
	@Override
	public HttpURLConnection openConnection() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		connection.setRequestMethod("GET");
		// timeoutMs applies to both connecting and reading, so 5 seconds gives 5000 ms for each.
		connection.setConnectTimeout(this.timeoutMs);
		connection.setDoInput(true);
		connection.setReadTimeout(this.timeoutMs);
		if (!TextUtils.isEmpty(this.userAgent)) {
			connection.setRequestProperty("User-Agent", userAgent);
		}
		connection.setDoOutput(false);
		// params become request headers, not query string values. optString turns each value into
		// its string form.
		if (params != null) {
			for (Iterator<?> iter = params.keys(); iter.hasNext();) {
				String key = iter.next().toString();
				connection.setRequestProperty(key, params.optString(key));
			}
		}
		return connection;
	}
}
