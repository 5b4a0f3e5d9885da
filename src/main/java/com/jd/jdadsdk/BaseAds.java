/*
 * Holds an ad request's URL and params and schedules request on the main thread, once right after
 * construction and again on each reload. The base versions of request, setResponse and the success
 * and failure hooks only log, and subclasses do the real work.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * 广告请求基类：创建后发起请求，失败时可延迟重新请求
 */
public class BaseAds {
	/** 延迟重新请求的间隔 */
	static final long				RELOAD_DELAY	= 5000;

	protected final Context			context;
	final String					url;
	final JSONObject				params;
	protected final boolean			lazyReload;
	protected AdRequestListener		requestListener;

	/**
	 * The main looper makes request run on the UI thread, wherever the object was built.
	 */
	private final Handler			handler			= new Handler(Looper.getMainLooper());
	private final Runnable			requestRunnable	= new Runnable() {
		@Override
		public void run() {
			request();
		}
	};

	public BaseAds(Context context, String url, JSONObject params, boolean isLazyReload) {
		this.context = context;
		this.url = url;
		this.params = params;
		this.lazyReload = isLazyReload;
		// 子类创建完成后再请求
		handler.post(requestRunnable);
	}

	void setRequestListener(AdRequestListener listener) {
		this.requestListener = listener;
	}

	protected void request() {
		AdLogger.debug("myTag request " + url + " " + params);
	}

	protected void reload() {
		// Each call queues another request 5000 ms later, so two calls give two requests.
		handler.postDelayed(requestRunnable, RELOAD_DELAY);
	}

	public void setResponse(Response response) {
		AdLogger.debug("myTag response " + response.getCode() + " " + response.getBody());
	}

	protected void handleSuccess() {
		AdLogger.debug("myTag request success: " + url);
	}

	protected void handleFailure() {
		AdLogger.error("request failed: " + url);
	}
}
