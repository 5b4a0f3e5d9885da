// Stand-in for the JallaTix ad network's native ad request: LoadAds asks its ad server (SERVER, reached
// through server.LocalServer in tests) for ads of the position, size, style and tags set, and reports
// the ads (or the error) to its listener on the main thread.
package com.jallatix.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;

public class JallaTixAdNativeFactory {
	static final String SERVER = "http://ad.jallatix.example/native";
	private final String positionId;
	private final int width, height;
	private String moduleMode = "";
	private int tagType;
	private String[] tags = new String[0];
	private boolean isModule;
	private JallaTixAdNativeFactoryListener listener;
	private final ArrayList<JallaTixAdNative> adNatives = new ArrayList<JallaTixAdNative>();

	public JallaTixAdNativeFactory(Activity activity, String positionId, int width, int height) {
		this.positionId = positionId;
		this.width = width;
		this.height = height;
	}

	public void setModuleMode(String moduleMode) {
		this.moduleMode = moduleMode;
	}

	public void setTags(int tagType, String[] tags) {
		this.tagType = tagType;
		this.tags = tags;
	}

	public void setIsModule(boolean isModule) {
		this.isModule = isModule;
	}

	public void setJallaTixAdNativeGroupListener(JallaTixAdNativeFactoryListener listener) {
		this.listener = listener;
	}

	public ArrayList<JallaTixAdNative> getAdNatives() {
		return adNatives;
	}

	public void LoadAds(final int count) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				try {
					String query = "?pos=" + URLEncoder.encode(positionId, "UTF-8") + "&w=" + width + "&h=" + height
							+ "&mode=" + moduleMode + "&module=" + isModule + "&tagtype=" + tagType
							+ "&tags=" + TextUtils.join(",", tags) + "&count=" + count;
					HttpURLConnection conn = (HttpURLConnection) new URL(SERVER + query).openConnection();
					if (conn.getResponseCode() != 200) {
						throw new Exception("HTTP " + conn.getResponseCode());
					}
					InputStream in = conn.getInputStream();
					final JSONArray ads = new JSONArray(new String(in.readAllBytes(), "UTF-8"));
					main.post(new Runnable() {
						public void run() {
							for (int i = 0; i < ads.length(); i++) {
								adNatives.add(new JallaTixAdNative(ads.optJSONObject(i)));
							}
							listener.onJallaTixNativeGroupSuccess(JallaTixAdNativeFactory.this);
							listener.onJallaTixNativeGroupLoadSuccess(JallaTixAdNativeFactory.this);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						public void run() {
							listener.onJallaTixNativeGroupError(JallaTixAdNativeFactory.this, String.valueOf(e));
						}
					});
				}
			}
		}.start();
	}
}
