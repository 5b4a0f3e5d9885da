/*
 * Prepares ad templates for slots and drives a script bridge into the web view that renders them.
 * preloadTemplate downloads a template meta file into the local cache. CacheLoadListener then
 * reads the meta JSON's cache_items to download every asset it names, recording per-slot outcomes
 * in slotUrls and slotStates. dispatchResult turns those outcomes into TemplateCallback calls,
 * which the default callback forwards to Observable observers on the main thread. setFrame,
 * sendReady and sendCarousel assemble JSON payloads from slot, device, app and user data and call
 * window.view functions in the web view registered for an appId.
 */
package com.jallatix.manager.template;

import android.os.Environment;
import android.text.TextUtils;

import com.jallatix.util.HashUtil;
import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.request.BatchRequest;
import com.jallatix.manager.config.ConfigStore;
import com.jallatix.manager.device.DeviceInfo2;
import com.jallatix.manager.storage.PathManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdTemplateManager extends Observable {
	
	// 1. 单例
	private static final Object lock = new Object();
	private static volatile AdTemplateManager instance = null;
	/**
	 * Lazily creates the single instance with double-checked locking; the volatile field makes the
	 * fully built instance visible to threads that skip the lock.
	 */
	public static AdTemplateManager getInstance() {
		
		if (instance == null) synchronized (lock) {
			if (instance == null) instance = new AdTemplateManager();
		}
		return instance;
	}
	
	/**
	 * Written by CacheLoadListener once the meta file lands; dispatchResult reads it to pass the
	 * slot's cached meta path to onSuccess.
	 */
	HashMap<String, String> slotUrls = new HashMap<String, String>();// key：slotId value：模板缓存路径
	/**
	 * A slot is set to -1 once its meta file lands and becomes 0 only when every listed asset has
	 * downloaded or none were listed; dispatchResult acts only on these two values.
	 */
	HashMap<String, Integer> slotStates = new HashMap<String, Integer>();// key：slotId 0:成功 -1：失败
	/**
	 * Set to 5002 when an asset download fails and to 5004 when the meta JSON cannot be parsed.
	 */
	int errorCode = 1;
	/**
	 * Maps asset URL to local cache path. It is replaced on each meta load and sent as "cache"
	 * with ready and carousel payloads; because it is not kept per slot, it reflects the last slot
	 * whose meta file finished loading.
	 */
	JSONObject localPaths;
	/**
	 * Default sink for download outcomes, turning them into observer notifications through
	 * notifyAction.
	 */
	TemplateCallback callback = new DefaultTemplateCallback(this);
	
	// 2. 与外类通信的方法
	public final void setFrame(String appId, int width, int height) {
		
		// Asks the page to resize by calling window.view.setWebViewFrame with the given width and
		// height.
		JSONObject body = new JSONObject();
		try {
			body.put("width", width);
			body.put("height", height);
			this.evaluateJs(appId, "setWebViewFrame", body);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Downloads the meta file at metaUrl to its hashed cache path. The metaData JSON string
	 * travels with the listener, which parses it for further assets once the download completes. A
	 * JSONException here reports a failure for the slot straight to the callback.
	 */
	public final void preloadTemplate(String slotId, String metaUrl, String metaData) {
		
		try {
			JSONObject tmpMeta = new JSONObject();
			tmpMeta.put(metaUrl, AdTemplateManager.getCachePath(metaUrl));
			
			String metaPath = AdTemplateManager.getCachePath(metaUrl);
			CacheLoadListener cacheListener = new CacheLoadListener(this, slotId, metaUrl, metaData);
			BatchRequest cacheRequest = new BatchRequest(metaUrl, metaPath);
			cacheRequest.setListener(cacheListener);
			cacheRequest.start();
		} catch (JSONException e) {
			callback.onFail(slotId, "json exception", "");
		}
	}
	
	/**
	 * Sends the "ready" call with slot parameters whose adsMaxCount is the number of entries in
	 * data, plus device, app and user info and the shared localPaths map; style is added only when
	 * it is non-empty.
	 */
	public final void sendReady(String appId, String jsonData, JSONArray data, String slotId, String slotInfo,
			int displayType, int actionType, int width, int height, int adSize, int animation, String style) {
		JSONObject params = AdTemplateManager.buildSlotParams(slotId, slotInfo, actionType, displayType,
				data.length(), width, height, adSize, animation, style);
		JSONObject sendData = AdTemplateManager.buildTemplateParams(jsonData, params, data,
				AdTemplateManager.buildDeviceInfo(), AdTemplateManager.buildAppInfo(),
				AdTemplateManager.buildUserInfo(), localPaths, slotId);
		evaluateJs(appId, "ready", sendData);
	}
	
	public final void sendCarousel(String appId, String jsonData, JSONArray data, String slotId, String slotInfo,
			int displayType, int min, int width, int height, int specValue, int timeout, String placement) {
		
		// The action type is fixed at 79 for carousels; specValue fills adSize, timeout fills
		// animation, and placement becomes style.
		JSONObject params = AdTemplateManager.buildSlotParams(slotId, slotInfo, 79, displayType, data.length(),
				width, height, specValue, timeout, placement);
		JSONObject sendData = AdTemplateManager.buildTemplateParams(jsonData, params, data,
				AdTemplateManager.buildDeviceInfo(), AdTemplateManager.buildAppInfo(),
				AdTemplateManager.buildUserInfo(), localPaths, slotId);
		
		evaluateJs(appId, "carousel", sendData);
	}
	
	/**
	 * Maps the slot's recorded state to a callback: 0 reports success with the cached meta path
	 * from slotUrls, -1 reports failure with msg and url, and any other value does nothing. The
	 * state must therefore be stored before this is called.
	 */
	final void dispatchResult(String slotId, String msg, String url) {
		Integer result = slotStates.get(slotId);
		if (result.intValue() == 0) {
			callback.onSuccess(slotId, slotUrls.get(slotId));
		} else if (result.intValue() == -1) {
			callback.onFail(slotId, msg, url);
		}
	}
	
	final void notifyAction(String action, String slotId, String msg, String url) {
		
		// Wraps the outcome as action, token (the slot id), msg and url. setChanged must run first
		// because Observable notifies only while its changed flag is set. The notification itself
		// is posted so that observers run on the main thread.
		JSONObject data = new JSONObject();
		try {
			data.put("action", action);
			data.put("token", slotId);
			data.put("msg", msg);
			data.put("url", url);
			// 回调
			setChanged();
			MainThreadPoster.post(new ObserverNotifyTask(this, data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	// 3.工具方法
	static String getCachePath(String url) {
		
		PathManager pm = PathManager.getInstance();
		String di;
		// External storage counts only when it is mounted and writable. In that case the core
		// cache dir is chosen if sd_avail is non-empty and either sd_avail is at least 512 or
		// sys_avail is at most 1024. For example, sd 800 picks it, sd 200 with sys 2048 falls back
		// to the plain cache dir, and sd 200 with sys 900 picks it again.
		if (Environment.getExternalStorageState().equals("mounted")
				&& new File(Environment.getExternalStorageDirectory().getAbsolutePath()).canWrite()) {
			String sd = DeviceInfo2.getInstance().getValue("sd_avail").toString();
			String mem = DeviceInfo2.getInstance().getValue("sys_avail").toString();
			if (!TextUtils.isEmpty(sd) && (Integer.valueOf(sd) >= 512 || Integer.valueOf(mem) <= 1024))
				di = pm.getCoreCacheDir();
			else
				di = pm.getCacheDir();
		} else
			di = pm.getCacheDir();
		
		File fi = new File(di);
		// Creates the directory tree on first use so the downloader can write into it.
		if (!fi.exists()) fi.mkdirs();
		
		// The directory string is followed directly by the URL's hash with no separator added, so
		// the same URL always maps to the same file name within a chosen directory.
		return di + HashUtil.hash(url);
	}
	
	private void evaluateJs(String appId, String action, JSONObject params) {
		
		// Builds a URL such as javascript:window.view.ready({...}); and posts it through the main
		// thread handler for WebViewLoadTask to load.
		String metaData = "javascript:window.view." + action + "(";
		metaData += params.toString();
		metaData += ");";
		MainThreadPoster.getHandler().post(new WebViewLoadTask(this, appId, metaData));
	}
	
	private static JSONObject buildTemplateParams(String jsonData, JSONObject slotData, JSONArray data,
			JSONObject deviceInfo, JSONObject appInfo, JSONObject userInfo, JSONObject localPaths, String slotId) {
		
		// Nests the payload as template, an empty theme, slotData, data, env (sdk with device and
		// business, js with user info as device, and slotId) and cache. A JSONException leaves the
		// object partly filled rather than failing the call.
		JSONObject finalData = new JSONObject();
		JSONObject env = null, js = null, sdk = null;
		try {
			finalData.put("template", jsonData);
			finalData.put("theme", "");
			finalData.put("slotData", slotData);
			
			finalData.put("data", data);
			
			env = new JSONObject();
			sdk = new JSONObject();
			sdk.put("device", deviceInfo);
			sdk.put("business", appInfo);
			env.put("sdk", sdk);
			
			js = new JSONObject();
			js.put("device", userInfo);
			env.put("js", js);
			env.put("slotId", slotId);
			
			finalData.put("env", env);
			finalData.put("cache", localPaths);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return finalData;
	}
	
	/**
	 * style is set only for a non-empty placement.
	 */
	private static JSONObject buildSlotParams(String slotId, String slotInfo, int actionType, int displayType,
			int adsMaxCount, int width, int height, int adSize, int animation, String placement) {
		
		// org.json's put removes a key whose value is null, so missing device values simply leave
		// fields out; intervaltime comes from ConfigStore, keyed by the slot token.
		JSONObject data = new JSONObject();
		DeviceInfo2 device = DeviceInfo2.getInstance();
		
		try {
			data.put("slotID", slotId);
			data.put("orientation", device.getValue("orientation"));
			
			data.put("adSize", adSize);
			data.put("slotToken", slotInfo);
			data.put("adWidth", width);
			data.put("adHeight", height);
			data.put("animation", animation);
			data.put("affiliateSourceType", device.getValue("astype"));
			data.put("affiliateid", device.getValue("aid"));
			data.put("actionType", actionType);
			data.put("intervaltime", ConfigStore.getIntervalTime(slotInfo));
			data.put("displayType", displayType);
			data.put("adsMaxCount", adsMaxCount);
			if (!TextUtils.isEmpty(placement))
				data.put("style", placement);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	private static JSONObject buildDeviceInfo() {
		
		// Any exception, including one from the info map, is swallowed, so callers may get a
		// partial or empty object; absent map keys leave the matching fields out.
		JSONObject device = new JSONObject();
		try {
			Map<String, Object> infoMap = DeviceInfo2.getInstance().getInfoMap();
			
			device.put("location", infoMap.get("loc"));
			JSONObject screenDisplay = new JSONObject();
			screenDisplay.put("width", infoMap.get("sw"));
			screenDisplay.put("height", infoMap.get("sh"));
			device.put("screenDisplay", screenDisplay);
			device.put("IDFA", infoMap.get("IDFA"));
			device.put("deviceType", infoMap.get("devt"));
			device.put("isJailbroken", infoMap.get("ijb"));
			device.put("deviceName", infoMap.get("devn"));// 设备名
			device.put("localIP", infoMap.get("ip"));
			device.put("compass", infoMap.get("compass"));
			device.put("BSSID", infoMap.get("d_bssid"));
			device.put("SSID", infoMap.get("d_ssid"));
			device.put("statusBarHeight", infoMap.get("statusBarHeight"));// 状态栏高度
			device.put("mac", infoMap.get("mac"));
			device.put("orientation", infoMap.get("orientation"));
			device.put("networkType", infoMap.get("networkType"));
			device.put("operators", infoMap.get("opers"));
			device.put("radioAccessTec", infoMap.get("radioAccessTec"));
			device.put("systemVersion", infoMap.get("osv"));
			device.put("deviceScale", infoMap.get("density"));
			
			// The encrption block reads the map keys ssid and bssid, which differ from d_ssid and
			// d_bssid used for the top-level SSID and BSSID.
			JSONObject encrption = new JSONObject();
			encrption.put("localIP", infoMap.get("ip"));
			encrption.put("mac", infoMap.get("mac"));
			encrption.put("IDFA", infoMap.get("IDFA"));
			encrption.put("SSID", infoMap.get("ssid"));
			encrption.put("BSSID", infoMap.get("bssid"));
			
			device.put("encrption", encrption);
			device.put("timeZone", infoMap.get("tzone"));
			device.put("IDFV", infoMap.get("IDFV"));
			
		} catch (Exception e) {
		}
		return device;
	}
	
	private static JSONObject buildAppInfo() {
		
		// Follows the same swallowing rule as buildDeviceInfo; appn fills both appDisplayName and
		// appName.
		JSONObject jo = new JSONObject();
		try {
			Map<String, Object> infoMap = DeviceInfo2.getInstance().getInfoMap();
			
			jo.put("appDisplayName", infoMap.get("appn"));
			jo.put("channel", infoMap.get("cn"));
			jo.put("appUniqueId", infoMap.get("appkey"));
			jo.put("appName", infoMap.get("appn"));
			jo.put("platform", infoMap.get("pf"));
			
			jo.put("currentVersion", infoMap.get("currentVersion"));
			jo.put("sdkVersion", infoMap.get("sdkv"));
			jo.put("oemId", infoMap.get("oid"));
			jo.put("language", infoMap.get("language"));
			jo.put("pid", infoMap.get("pid"));
		} catch (Exception e) {
		}
		return jo;
	}
	
	private static JSONObject buildUserInfo() {
		
		// isIpad is always false; MID and uniqueId come from d_mid and d_uid at the top level, but
		// from mid and uid in the encrption block.
		JSONObject jo = new JSONObject();
		try {
			Map<String, Object> infoMap = DeviceInfo2.getInstance().getInfoMap();
			jo.put("MID", infoMap.get("d_mid"));
			jo.put("MIDType", infoMap.get("midt"));
			jo.put("UIDType", infoMap.get("uidt"));
			jo.put("isIpad", false);
			jo.put("uniqueId", infoMap.get("d_uid"));
			jo.put("IMEI", infoMap.get("d_imei"));
			jo.put("androidId", infoMap.get("adrid"));
			JSONObject encrption = new JSONObject();
			encrption.put("MID", infoMap.get("mid"));
			encrption.put("uniqueId", infoMap.get("uid"));
			jo.put("encrption", encrption);
		} catch (Exception e) {
		}
		return jo;
	}
}
