// Stand-in for the AdView mediation host's banner listener.
package com.galribex.interfaces;

public interface AdViewBannerListener {
	void onAdClick(String key);

	void onAdClose(String key);

	void onAdDisplay(String key);

	void onAdFailed(String key);

	void onAdReady(String key);
}
