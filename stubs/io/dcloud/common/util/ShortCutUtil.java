// Stand-in for the page runtime's desktop shortcut helper: asks the launcher to put a shortcut with a
// new icon in place (the launcher's install-shortcut broadcast).
package io.dcloud.common.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;

public class ShortCutUtil {
	public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

	/** pClassName: the activity the shortcut starts, or null for this activity's class. */
	public static void updateShortcutFromDeskTop(Activity pActivity, String pAppName, String pShortcutName, Bitmap pIcon, String pClassName) {
		Intent launch = new Intent(Intent.ACTION_MAIN);
		launch.setComponent(new ComponentName(pActivity.getPackageName(), pClassName != null ? pClassName : pActivity.getClass().getName()));
		launch.putExtra("appid", pAppName);
		Intent shortcut = new Intent(ACTION_INSTALL_SHORTCUT);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, pShortcutName);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, pIcon);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra("duplicate", false);
		pActivity.sendBroadcast(shortcut);
	}
}
