/*
 * Keeps an ad request's position, type, size and count. It turns them, together with device and
 * app facts, into a JSON object of request params. Subclasses set the size and count before they
 * ask for the params.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.os.Build;

import com.jd.util.DeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装广告请求参数
 */
public class ConstuctRequest {
	protected Context	mActivity;
	protected String	_adPosId;
	private String		_adType;
	/**
	 * Width and height stay empty strings, and count stays 1, unless the setters are called.
	 */
	private String		_adWidth	= "";
	private String		_adHeight	= "";
	private int			_adCount	= 1;

	ConstuctRequest(Context context, String adPosId, String adType) {
		this.mActivity = context;
		this._adPosId = adPosId;
		this._adType = adType;
	}

	protected void setAdWidth(String width) {
		_adWidth = width;
	}

	protected void setAdHeight(String height) {
		_adHeight = height;
	}

	protected void setAdCount(int count) {
		_adCount = count;
	}

	/**
	 * 广告位、尺寸、个数和设备信息
	 */
	protected JSONObject getAdParams() {
		JSONObject params = new JSONObject();
		try {
			params.put("posId", _adPosId);
			params.put("adType", _adType);
			params.put("width", _adWidth);
			params.put("height", _adHeight);
			params.put("count", _adCount);
			params.put("os", "android");
			params.put("osVersion", Build.VERSION.RELEASE);
			params.put("model", Build.MODEL);
			params.put("density", DeviceUtil.getDensity(mActivity));
			params.put("appPackage", mActivity.getPackageName());
			params.put("sdkVersion", AdResources.getVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}
}
