/*
 * Stores settings per ad position: each position id gets its own private SharedPreferences file,
 * and every getter and setter opens it again through prepare. The singleton holds no state of its
 * own.
 */
package com.jd.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告位配置，每个广告位一个 SharedPreferences
 */
public class AdConfigStore {
	private static final AdConfigStore	instance	= new AdConfigStore();

	public static AdConfigStore getInstance() {
		return instance;
	}

	/** 取得广告位的存储 */
	public SharedPreferences prepare(Context context, String posId) {
		// E.g. posId "123" uses the file "jd_ad_config_123"; a null posId joins as the text
		// "null".
		return context.getSharedPreferences("jd_ad_config_" + posId, Context.MODE_PRIVATE);
	}

	public void putString(Context context, String posId, String key, String value) {
		// apply writes to disk in the background, while reads through the same preferences see the
		// new value at once.
		prepare(context, posId).edit().putString(key, value).apply();
	}

	public void putBoolean(Context context, String posId, String key, boolean value) {
		prepare(context, posId).edit().putBoolean(key, value).apply();
	}

	public void putLong(Context context, String posId, String key, long value) {
		prepare(context, posId).edit().putLong(key, value).apply();
	}

	public boolean getBoolean(Context context, String posId, String key, boolean defValue) {
		return prepare(context, posId).getBoolean(key, defValue);
	}

	public long getLong(Context context, String posId, String key) {
		// A key that was never stored reads as 0.
		return prepare(context, posId).getLong(key, 0);
	}
}
