/*
 * Listens for an icon image load and, once the bitmap arrives, updates the app's desktop shortcut
 * with it, passing the shortcut class name taken from the intent's extras. Cancel, failure and
 * start events are ignored, so a failed load leaves the shortcut unchanged.
 */
package io.dcloud.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.dcloud.common.util.ShortCutUtil;

/**
 * 捕获加载ICON事件
 *
 */
class ShortcutIconLoader implements ImageLoadingListener {
	
	final AppManager owner;
	final Intent intent;
	final Activity activity;
	final String appName;
	final String shortcutName;
	ShortcutIconLoader(AppManager nowner, Intent nintent, Activity nactivity, String nappName, String nshortcutName)
	{
		owner = nowner;
		intent = nintent;
		activity = nactivity;
		appName = nappName;
		shortcutName = nshortcutName;
	}
	
	@Override
	public void onLoadingCancelled(String loadingUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// If the extra is absent, getStringExtra returns null and null is passed on.
		String shortCutClassName = intent.getStringExtra("short_cut_class_name");
		ShortCutUtil.updateShortcutFromDeskTop(activity, appName, shortcutName, loadedImage, shortCutClassName);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {

	}
}
