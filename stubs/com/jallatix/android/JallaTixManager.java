// Stand-in for the JallaTix ad network's SDK manager: keeps the app id the SDK was started with;
// posters load only once it is set.
package com.jallatix.android;

import android.content.Context;

public class JallaTixManager {
	private static final JallaTixManager instance = new JallaTixManager();
	String appId;

	public static JallaTixManager getInstance() {
		return instance;
	}

	public void initJallaTixManager(Context context, String appId) {
		this.appId = appId;
	}
}
