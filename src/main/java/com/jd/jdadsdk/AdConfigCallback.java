/*
 * Turns a configuration response into stored settings for one ad position. onSuccess parses the
 * JSON and takes the object under this posId, or the "default" object if posId is absent. It then
 * writes each field into AdConfigStore under posId with the given context. onFailure only logs the
 * status code, so previously stored values stay in place.
 */
package com.jd.jdadsdk;

import android.content.Context;
import android.text.TextUtils;

import com.jd.jdadsdk.http.HttpCallback;
import com.jd.util.AdConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdConfigCallback implements HttpCallback {
	private final String posId;
	private final Context context;
	
	AdConfigCallback(String posId, Context context){
		this.posId = posId;
		this.context = context;
	}
	
	@Override
	public void onSuccess(String data) {
		if(TextUtils.isEmpty(data)){
			AdLogger.debug("myTag config loop is : " + data);
		}
		try {
			JSONObject json = new JSONObject(data);
			AdLogger.debug("myTag config loop is : " + json.toString());
			JSONObject js = null;
			// A response holding neither this posId nor "default" makes getJSONObject throw; the
			// catch below absorbs it before anything is stored.
			if(json.has(posId)){
				js = json.getJSONObject(posId);
			}else{
			    js = json.getJSONObject("default");
			}
			// Missing keys fall back to the org.json defaults: false for the booleans and 0 for
			// the longs.
			boolean isloop = js.optBoolean("isloop");
			long intervalTime = js.optLong("intervalTime");
			long loopTime = js.optLong("loopTime");
			boolean jdTurnon = js.optBoolean("jdTurnon");
			boolean appTurnon = js.optBoolean("appTurnon");
			long configTime = js.optLong("configTime");
			JSONArray ar = js.optJSONArray("launchProperty");
			// Entries are joined with semicolons and no trailing separator, e.g. ["a","b","c"]
			// becomes "a;b;c". An absent or empty array leaves any stored launchProperty
			// unchanged.
			if (ar != null && ar.length() > 0) {
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < ar.length(); i++) {
					if (i != ar.length() - 1) {
						sb.append(ar.getString(i) + ";");
					} else {
						sb.append(ar.getString(i));
					}
				}

				AdConfigStore.getInstance().putString(context, posId, "launchProperty", sb.toString());
			}
			AdConfigStore.getInstance().prepare(context, posId);
			AdConfigStore.getInstance().putBoolean(context, posId, "isloop", isloop);
			AdConfigStore.getInstance().putLong(context, posId, "intervalTime", intervalTime);
			AdConfigStore.getInstance().putLong(context, posId, "loopTime", loopTime);
			AdConfigStore.getInstance().putBoolean(context, posId, "appTurnon", appTurnon);
			AdConfigStore.getInstance().putBoolean(context, posId, "jdTurnon", jdTurnon);
			AdConfigStore.getInstance().putLong(context, posId, "configTime", configTime);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public void onFailure(int code, String msg) {
		AdLogger.error(" AdConfig failed : " + code);
	}

}
