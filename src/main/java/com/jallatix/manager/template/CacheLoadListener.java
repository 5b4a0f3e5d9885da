/*
 * Handles the finished download of a slot's template meta file. It reads the meta JSON's
 * cache_items list to find asset URLs and starts a second batch download for them with
 * CacheItemsListener; if none are found, the slot succeeds at once. Parse errors mark the slot
 * failed with code 5004.
 */
package com.jallatix.manager.template;

import android.text.TextUtils;

import com.jallatix.base.request.BatchRequest;
import com.jallatix.base.request.BatchRequest.BatchListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CacheLoadListener implements BatchListener {

	final String slotId;
	final String url;
	final String jsonData;
	final AdTemplateManager manager;

	CacheLoadListener(AdTemplateManager manager, String slotId, String url, String jsonData) {

		this.manager = manager;
		this.slotId = slotId;
		this.url = url;
		this.jsonData = jsonData;
	}

	@Override
	public final void onAllCompleted() {

		String path = AdTemplateManager.getCachePath(url);
		manager.slotUrls.put(slotId, path);
		manager.slotStates.put(slotId, -1);	//html 默认结果为失败 成功状态需要等到之后的html和图片全部加载完后再确定
		try {
			// 直接看看有木有item
			JSONObject jsonMeta = new JSONObject(jsonData);
			JSONArray cacheItems = jsonMeta.getJSONArray("cache_items");

			ArrayList<String> itemUrls = new ArrayList<String>();
			ArrayList<String> itemPaths = new ArrayList<String>();
			manager.localPaths = new JSONObject();
			for (int i = 0; i < cacheItems.length(); i++) {
				// Each entry is either a top-level key or a dotted path walked object by object,
				// so "img.url" reads jsonMeta.img.url; empty values are skipped.
				Object next = jsonMeta;
				// cache item是key还是key.key2
				if (!cacheItems.getString(i).contains(".")) {
					// cache item是key
					String value = jsonMeta.getString(cacheItems.getString(i));
					if (!TextUtils.isEmpty(value)) {
						itemUrls.add(value);
						itemPaths.add(AdTemplateManager.getCachePath(value));
					}
				} else {
					// cache item是key.key2
					String[] keyPair = cacheItems.getString(i).split("\\.");
					for (String key : keyPair) {
						next = ((JSONObject)next).get(key);
					}
					String value = (String)next;
					if (!TextUtils.isEmpty(value)) {
						itemUrls.add(value);
						itemPaths.add(AdTemplateManager.getCachePath(value));
					}
				}

			}
			// With no assets, the meta file alone is enough, so the slot is marked 0 and succeeds
			// right away.
			if (itemUrls.size() <= 0) {
				manager.slotStates.put(slotId, 0);
				manager.dispatchResult(slotId, "", "");

			} else {
				// Fills the shared localPaths map before the batch starts, so later ready and
				// carousel payloads carry these mappings.
				for (int i = 0; i < itemUrls.size(); i++) {
					manager.localPaths.put(itemUrls.get(i), itemPaths.get(i));
				}
				CacheItemsListener cil = new CacheItemsListener(manager, slotId);
				BatchRequest cachePicRequest = new BatchRequest(itemUrls, itemPaths);
				cachePicRequest.setListener(cil);
				cachePicRequest.start();
			}
		} catch (JSONException e) {
			manager.slotStates.put(slotId, -1);
			manager.errorCode = 5004;
			// The ternary covers the whole concatenation: an empty message yields "json
			// exception", while any other message gets "tempmanager" and a stack-frame position
			// appended.
			String msg = TextUtils.isEmpty(e.getMessage()) ? "json exception" : e.getMessage()
					+ "tempmanager" + (new Throwable().getStackTrace()[0].getLineNumber());
			manager.dispatchResult(slotId, msg, "");
		}
	}

	@Override
	public final void onItemResult(String msg, String url) {
		
		// A failed meta download goes straight to the callback without touching slotStates.
		manager.callback.onFail(slotId, msg, url);
	}
}
