// Stand-in for the page runtime's resource helper.
package io.dcloud.common.adapter.util;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class AndroidResources {
	/** Whether the activity's status bar is translucent (content drawn under it). */
	public static boolean checkImmersedStatusBar(Context pContext) {
		return pContext instanceof Activity
				&& (((Activity) pContext).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
	}
}
