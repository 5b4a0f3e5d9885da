/*
 * Callback for an ad request: either an error code and message, or the Response.
 */
package com.jd.jdadsdk;

/**
 * 广告请求结果回调
 */
interface AdRequestListener {
	void onRequestFailed(int errorCode, String errorMsg);

	void onRequestSuccess(Response response);
}
