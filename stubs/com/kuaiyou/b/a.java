// Stand-in for the AdView bidding SDK's native ad loader (its class is named com.kuaiyou.b.a): asks its
// ad server (SERVER, reached through server.LocalServer in tests) for ads and hands each ad on, on the
// main thread, as a HashMap of strings, where nested JSON (images, icon) stays JSON text.
package com.kuaiyou.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kuaiyou.callback.NativeAdCallback;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class a {
	static final String SERVER = "http://bid.kuaiyou.example/bid";
	private final String appId;
	private final String posId;
	private final NativeAdCallback callback;

	public a(Context context, String appId, String posId, NativeAdCallback callback) {
		this.appId = appId;
		this.posId = posId;
		this.callback = callback;
	}

	public void requestAds(final int count) {
		new Thread() {
			public void run() {
				final List<HashMap<String, String>> ads = new ArrayList<HashMap<String, String>>();
				String error = null;
				try {
					URL url = new URL(SERVER + "?appid=" + URLEncoder.encode(appId, "UTF-8") + "&posid="
							+ URLEncoder.encode(posId, "UTF-8") + "&count=" + count);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					JSONArray json = new JSONArray(new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
					for (int i = 0; i < json.length(); i++) {
						JSONObject ad = json.getJSONObject(i);
						HashMap<String, String> map = new HashMap<String, String>();
						for (Iterator<String> names = ad.keys(); names.hasNext();) {
							String name = names.next();
							map.put(name, ad.get(name).toString());
						}
						ads.add(map);
					}
				} catch (Exception e) {
					error = String.valueOf(e);
				}
				final String failure = error;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						if (failure != null) {
							callback.onNativeAdReceiveFailed(failure);
						} else {
							callback.onNativeAdReceived(ads);
						}
					}
				});
			}
		}.start();
	}
}
