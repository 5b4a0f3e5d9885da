// Stand-in for the AdView mediation host's interstitial manager (one per activity): keeps the
// request's listener and answers the request and the show through it, or hands the show to the
// adapter serving the key.
package com.galribex.manager;

import android.content.Context;

import com.galribex.adapters.AdViewAdapter;
import com.galribex.interfaces.AdViewInstlListener;

public class AdViewInstlManager extends AdViewManager {
	private static AdViewInstlManager instance;

	private AdViewInstlManager(Context context) {
		super(context);
	}

	public static AdViewInstlManager getInstance(Context context) {
		if (instance == null || instance.getContext() != context) {
			instance = new AdViewInstlManager(context);
		}
		return instance;
	}

	public void requestAd(Context context, final String key, final AdViewInstlListener listener) {
		keep(context, key, listener);
		handler.post(new Runnable() {
			public void run() {
				if (!adapters.containsKey(key)) {
					listener.onAdRecieved(key);
				}
			}
		});
	}

	public void showAd(Context context, String key) {
		AdViewAdapter adapter = adapters.get(key);
		AdViewInstlListener listener = (AdViewInstlListener) listeners.get(key);
		if (adapter != null) {
			adapter.showInstl(context);
		} else if (listener != null) {
			listener.onAdDisplay(key);
		}
	}

	@Override
	public void onAdapterReport(String key, String event, Object data) {
		AdViewInstlListener listener = (AdViewInstlListener) listeners.get(key);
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
		case "click":
			listener.onAdClick(key);
			break;
		case "dismiss":
			listener.onAdDismiss(key);
			break;
		case "failed":
			listener.onAdFailed(key);
			break;
		}
	}
}
