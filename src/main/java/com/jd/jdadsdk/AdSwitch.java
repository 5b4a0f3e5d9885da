/*
 * Decides for each position whether ads may show, from two stored config flags.
 */
package com.jd.jdadsdk;

import android.content.Context;

import com.jd.util.AdConfigStore;

/**
 * 广告开关：广告位配置的 jdTurnon 和 appTurnon 都打开时有效，未取到配置时默认打开
 */
class AdSwitch {
	private static final AdSwitch	instance	= new AdSwitch();

	static AdSwitch getInstance() {
		return instance;
	}

	boolean isAdEnabled(Context context, String posId) {
		AdConfigStore store = AdConfigStore.getInstance();
		// If jdTurnon is false, appTurnon is not read; a missing flag counts as on.
		return store.getBoolean(context, posId, "jdTurnon", true) && store.getBoolean(context, posId, "appTurnon", true);
	}
}
