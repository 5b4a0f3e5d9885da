// Stand-in for the Umeng analytics SDK's page tracking: keeps the pages open now and the last resumed
// activity; sends nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
	public static final List<String> openPages = new ArrayList<String>();
	public static Context resumed;

	public static void onPageStart(String page) {
		openPages.add(page);
	}

	public static void onPageEnd(String page) {
		openPages.remove(page);
	}

	public static void onResume(Context context) {
		resumed = context;
	}
}
