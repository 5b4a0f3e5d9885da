/*
 * Wraps one ad server reply: the body is kept as given, and the code is read from the JSON "code"
 * field only when the HTTP status is 200.
 */
package com.jd.jdadsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告服务器响应：HTTP 200 时 code 取响应 JSON 的 code（1000 为成功），否则为 HTTP 状态码
 */
public class Response {
	private final int		code;
	private final String	body;

	Response(int status, String body) {
		this.body = body;
		// c starts as the HTTP status, so any other status is kept as is, and a 200 reply whose
		// body isn't JSON or has no integer code stays 200; e.g. 404 gives 404, and a 200 body
		// {"code":1000} gives 1000.
		int c = status;
		if (status == 200) {
			try {
				c = new JSONObject(body).getInt("code");
			} catch (JSONException e) {
				AdLogger.error("response not json: " + body);
			}
		}
		this.code = c;
	}

	public int getCode() {
		return code;
	}

	public String getBody() {
		return body;
	}
}
