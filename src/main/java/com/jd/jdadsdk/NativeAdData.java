/*
 * Reads the ads array of a response body into NativeAdRef objects tagged with the position id.
 */
package com.jd.jdadsdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把响应 JSON 的 ads 数组转成 NativeAdRef 列表
 */
class NativeAdData {
	private final List<NativeAdRef>	data	= new ArrayList<NativeAdRef>();

	NativeAdData(Response response, String posId) {
		try {
			// Without an ads array, or with an unparsable body, the list stays empty.
			JSONArray ads = new JSONObject(response.getBody()).getJSONArray("ads");
			// An entry that is not an object ends parsing, and the ads read before it are kept.
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				NativeAdRef ref = new NativeAdRef();
				// A missing id reads as NaN.
				ref.setId(ad.optDouble("id"));
				ref.setTitle(ad.optString("title"));
				ref.setDesc(ad.optString("desc"));
				ref.setImgUrl(ad.optString("imgUrl"));
				ref.setUrl(ad.optString("url"));
				JSONArray track = ad.optJSONArray("trackUrl");
				// Without trackUrl the setter is not called.
				if (track != null) {
					String[] urls = new String[track.length()];
					for (int j = 0; j < urls.length; j++) {
						urls[j] = track.optString(j);
					}
					ref.setTrackUrl(urls);
				}
				ref.setPosId(posId);
				data.add(ref);
			}
		} catch (JSONException e) {
			AdLogger.error("native data error: " + e.getMessage());
		}
	}

	List<NativeAdRef> getData() {
		return data;
	}
}
