// Stand-in for the AdView mediation host's native listener: the native adapters' reports for a key.
package com.galribex.interfaces;

import java.util.List;

public interface AdViewNativeListener {
	void onAdRecieved(String key, List ads);

	void onAdFailed(String key);

	void onAdClick(String key);

	void onAdStatusChanged(String key, int status);
}
