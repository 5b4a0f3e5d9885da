// Stand-in for the AdView mediation host's banner manager (one per activity): gives the banner layout
// kept for each key, keeps the request's listener and answers the request through it.
package com.galribex.manager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.galribex.interfaces.AdViewBannerListener;

import java.util.HashMap;
import java.util.Map;

public class AdViewBannerManager extends AdViewManager {
	private static AdViewBannerManager instance;
	private final Map<String, View> layouts = new HashMap<String, View>();

	private AdViewBannerManager(Context context) {
		super(context);
	}

	public static AdViewBannerManager getInstance(Context context) {
		if (instance == null || instance.getContext() != context) {
			instance = new AdViewBannerManager(context);
		}
		return instance;
	}

	public View getAdViewLayout(Context context, String key) {
		View layout = layouts.get(key);
		if (layout == null) {
			layout = new FrameLayout(context);
			layouts.put(key, layout);
		}
		return layout;
	}

	public void requestAd(Context context, final String key, final AdViewBannerListener listener) {
		keep(context, key, listener);
		handler.post(new Runnable() {
			public void run() {
				listener.onAdReady(key);
				listener.onAdDisplay(key);
			}
		});
	}
}
