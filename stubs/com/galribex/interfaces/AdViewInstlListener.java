// Stand-in for the AdView mediation host's interstitial listener.
package com.galribex.interfaces;

public interface AdViewInstlListener {
	void onAdClick(String key);

	void onAdDismiss(String key);

	void onAdDisplay(String key);

	void onAdFailed(String key);

	void onAdRecieved(String key);
}
