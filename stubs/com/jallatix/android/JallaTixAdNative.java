// Stand-in for one JallaTix native ad: its texts and images as the ad server sent them; the app calls
// onClick when the ad's view is tapped, which reaches the ad's listener.
package com.jallatix.android;

import android.view.View;

import org.json.JSONObject;

public class JallaTixAdNative {
	private final String title, logo, desc, image;
	private JallaTixAdNativeListener listener;

	JallaTixAdNative(JSONObject ad) {
		title = ad.optString("title");
		logo = ad.optString("logo");
		desc = ad.optString("desc");
		image = ad.optString("image");
	}

	public String getTitle() {
		return title;
	}

	public String getLogo() {
		return logo;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public void setJallaTixAdNativeListener(JallaTixAdNativeListener listener) {
		this.listener = listener;
	}

	public void onClick(View view) {
		listener.onJallaTixNativeClick(this);
	}
}
