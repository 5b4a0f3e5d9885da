/*
 * Adapts a native-ad SDK object to the manager's native-ad reporting. initAdapter must run before
 * handle, because it stores the ration key and activity that handle passes on. handle builds the
 * SDK object from the ration's two keys, with this adapter as callback, and requests as many ads
 * as the manager gives for the ration key. The callbacks then either turn the returned maps into
 * NativeAdInfo objects and report them, or report failure or download status for the same ration.
 */
package com.galribex.natives.adapter;

import android.app.Activity;

import com.kuaiyou.callback.NativeAdCallback;
import com.galribex.AdViewRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.AdViewRation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdViewBIDAdapter extends AdViewAdapter implements NativeAdCallback {

	private com.kuaiyou.b.a bidAd;
	private Activity activity;
	private String rationKey;

	private static int getAdapterType() {
		return 998;
	}

	/**
	 * The registration key is the type plus "_native", here "998_native". If the class cannot be
	 * loaded, the exception is printed and nothing is registered.
	 */
	public static void load(AdViewRegistry viewRegistry) {
		try {
			if (Class.forName("com.kuaiyou.b.a") != null) {
				viewRegistry.registerAdapter(getAdapterType() + "_native", AdViewBIDAdapter.class);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handle() {
		super.handle();
		String key = ration.key;
		String key2 = ration.key2;
		bidAd = new com.kuaiyou.b.a(activity, key, key2, this);

		AdViewManager adViewManager = this.managerRef.get();
		// The manager decides the request size per ration key, so the SDK is asked for that many
		// ads in one call.
		int count = adViewManager.getAdCount(rationKey);
		bidAd.requestAds(count);
	}

	@Override
	public void initAdapter(AdViewManager manager, AdViewRation ration) {
		super.initAdapter(manager, ration);
		this.rationKey = ration.adViewKey;
		activity = (Activity) AdViewManager.getAdRationContext(this.rationKey);
	}

	@Override
	public void onDownloadStatusChange(int status) {
		super.reportDownloadStatus(rationKey, ration, status);
	}

	@Override
	public void onNativeAdReceiveFailed(String msg) {
		try {
			AdViewUtil.logInfo("AdviewBID failure, ErrorCode=" + msg);
			super.reportFailed(rationKey, ration);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNativeAdReceived(List ads) {
		try {
			// toNativeInfoList returns null if any entry fails to convert, and that null is
			// reported as it is.
			List infolist = toNativeInfoList(ads);
			super.reportNativeAds(rationKey, ration, infolist);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry must be a HashMap of String values. "images" holds a JSON array whose first
	 * element alone supplies url, h and w. "icon" holds one JSON object with the same keys. A
	 * missing key leaves that field unset.
	 */
	public List toNativeInfoList(List ads) {
		List infoList = new ArrayList<NativeAdInfo>();

		try {
			for (int i = 0; i < ads.size(); i++) {

				HashMap each = (HashMap) ads.get(i);

				NativeAdInfo info = new NativeAdInfo();
				info.setRation(this.ration);
				// Every info in the list gets the same SDK object as its origin.
				info.setOrigin(this.bidAd);

				info.setId((String) each.get("adId"));
				info.setAdLogoFlag((String) each.get("adLogoFlag"));
				info.setAdIconFlag((String) each.get("adIconFlag"));

				AdViewUtil.logInfo("desc " + each.containsKey("desc"));
				if (each.containsKey("desc")) {
					info.setDescription((String) each.get("desc"));
				}

				AdViewUtil.logInfo("title " + each.containsKey("title"));
				if (each.containsKey("title")) {
					info.setTitle((String) each.get("title"));
				}

				// For example, images "[{\"url\":\"a.png\",\"w\":640,\"h\":320}]" gives imageUrl
				// a.png, width 640 and height 320.
				if (each.containsKey("images")) {
					String images = (String) each.get("images");
					JSONArray json = new JSONArray(images);

					if (json != null && json.length() > 0) {
						JSONObject imageJson = (JSONObject) json.get(0);

						if (imageJson.has("url")) {
							info.setImageUrl(imageJson.getString("url"));
						}
						if (imageJson.has("h")) {
							info.setImageHeight(imageJson.getInt("h"));
						}
						if (imageJson.has("w")) {
							info.setImageWidth(imageJson.getInt("w"));
						}
					}
				}

				AdViewUtil.logInfo("icon " + each.containsKey("icon"));
				if (each.containsKey("icon")) {
					String icon = (String) each.get("icon");
					JSONObject json = new JSONObject(icon);

					if (json.has("url")) {
						info.setIconUrl(json.getString("url"));
					}
					if (json.has("h")) {
						info.setIconHeight(json.getInt("h"));
					}
					if (json.has("w")) {
						info.setIconWidth(json.getInt("w"));
					}
				}

				infoList.add(info);

			}
		} catch (Exception e) {
			// A wrong cast, malformed JSON or a non-numeric h or w in any entry discards the whole
			// list, not just that entry.
			infoList = null;
			e.printStackTrace();
		}
		return infoList;
	}

}
