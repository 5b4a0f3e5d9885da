// Stand-in for the AdView mediation host's splash (spread) manager (one per activity): shows the logo
// and background colour it was given in the request's view group; when no adapter serves the key it
// then ends the ad (onAdClose), so the splash screen closes.
package com.galribex.manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galribex.interfaces.AdViewSpreadListener;

public class AdViewSpreadManager extends AdViewManager {
	private static AdViewSpreadManager instance;
	public ViewGroup viewGroup;
	private Drawable spreadLogo;
	private int backgroundColor;

	private AdViewSpreadManager(Context context) {
		super(context);
	}

	public static AdViewSpreadManager getInstance(Context context) {
		if (instance == null || instance.getContext() != context) {
			instance = new AdViewSpreadManager(context);
		}
		return instance;
	}

	public void setSpreadLogo(Drawable logo) {
		this.spreadLogo = logo;
	}

	public void setSpreadBackgroudColor(int color) {
		this.backgroundColor = color;
	}

	public void request(Context context, final String key, ViewGroup viewGroup, final AdViewSpreadListener listener) {
		keep(context, key, listener);
		this.viewGroup = viewGroup;
		viewGroup.setBackgroundColor(backgroundColor);
		ImageView logo = new ImageView(context);
		logo.setImageDrawable(spreadLogo);
		viewGroup.addView(logo);
		handler.post(new Runnable() {
			public void run() {
				if (!adapters.containsKey(key)) {
					listener.onAdClose(key);
				}
			}
		});
	}

	@Override
	public void onAdapterReport(String key, String event, Object data) {
		AdViewSpreadListener listener = (AdViewSpreadListener) listeners.get(key);
		if (listener == null) {
			return;
		}
		switch (event) {
		case "ready":
			listener.onAdRecieved(key);
			break;
		case "display":
			listener.onAdDisplay(key);
			break;
		case "dismiss":
			listener.onAdClose(key);
			break;
		case "failed":
			listener.onAdFailed(key);
			break;
		}
	}
}
