package com.jd.jdadsdk.http;

/**
 * 网络请求回调
 */
public interface HttpCallback {
	/** HTTP 200 时返回响应内容 */
	void onSuccess(String data);

	/** 其它状态码（连接失败为 -1） */
	void onFailure(int code, String msg);
}
