/*
 * Request controller for native ads. request starts a JDAdAsyncTask when the network is available.
 * setResponse treats code 1000 as success and anything else as failure, telling requestListener
 * first and then the base-class handler.
 */
package com.jd.jdadsdk;

import android.content.Context;

import com.jd.util.DeviceUtil;

import org.json.JSONObject;

/**
 * 广告加载Task
 * 
 * <pre>
 * Title: 广告加载控制</br>
 * Description: </br>
 * </pre>
 */
public class NativeAdControl extends BaseAds {

	private JDAdAsyncTask	asyncTask;

	private int				retryCount					= 0;

	public NativeAdControl(Context context, String url, JSONObject params, boolean isLazyReload) {
		super(context, url, params, isLazyReload);
	}

	@Override
	protected void request() {
		super.request();
		// retryCount lets only the first two calls start a task or reload; from the third call on,
		// only super.request() runs.
		if (retryCount <= 1) {
			retryCount++;
			if (DeviceUtil.isNetworkAvailable(context)) {
				asyncTask = new JDAdAsyncTask(this);
				asyncTask.execute();
			} else {
				reload();
			}
		}
	}

	@Override
	public void setResponse(Response response) {
		super.setResponse(response);
		AdLogger.debug("myTag NativeAdControl setResponse AA : " + response.getCode());
		if (response.getCode() == 1000) {
			AdLogger.debug("myTag NativeAdControl setResponse BB");
			if (requestListener != null) {
				// 响应数据
				requestListener.onRequestSuccess(response);
			}
			handleSuccess();
		} else {
			if (requestListener != null) {
				requestListener.onRequestFailed(response.getCode(), "network error");
			}
			handleFailure();

			// With lazyReload set, every failed response triggers reload after the listener has
			// been told of the failure.
			if (lazyReload) {
				AdLogger.debug("lazyReload: reconnecting server to fetch html...");
				reload();
			}
		}
	}

	@Override
	protected void reload() {
		super.reload();
	}
}
