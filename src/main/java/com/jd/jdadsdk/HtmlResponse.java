/*
 * Pulls the html field out of a response body.
 */
package com.jd.jdadsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTML 广告：响应 JSON 的 html 字段
 */
class HtmlResponse {
	private String	html	= "";

	HtmlResponse(Response response) {
		try {
			// A missing field gives an empty string, and an unparsable body leaves it empty too.
			html = new JSONObject(response.getBody()).optString("html");
		} catch (JSONException e) {
			AdLogger.error("html response error: " + e.getMessage());
		}
	}

	String getHtml() {
		return html;
	}
}
