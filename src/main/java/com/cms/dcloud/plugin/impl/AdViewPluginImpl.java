/*
 * Implements the ad calls behind AdsPlugin. Each call reads a callback id from argument 0 and
 * answers through JSUtil.execCallback with OK, or with ERROR when any exception is caught. Banners
 * go through AdViewBannerManager: initBanner fetches the banner view for a fixed key and, the
 * first time, wraps it in a RelativeLayout laid over the activity content; hideBanner removes that
 * wrapper, so a later init builds a fresh one. Interstitials are requested by initInterstitial and
 * shown by showInterstitial under the same fixed key. splash starts AdViewSplashActivity for a
 * result.
 */
package com.cms.dcloud.plugin.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cms.util.StringUtils;
import com.galribex.interfaces.AdViewBannerListener;
import com.galribex.interfaces.AdViewInstlListener;
import com.galribex.manager.AdViewBannerManager;
import com.galribex.manager.AdViewInstlManager;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.util.JSUtil;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdViewPluginImpl {

	public void hideBanner(IWebview pWebview, JSONArray array) {
		JSONObject result = new JSONObject();
		String callbackId = array.optString(0);
		try {
			Activity activity = pWebview.getActivity();
			String adKey = "YOUR_ADVIEW_SDK_KEY";

			// The banner is found by key through the manager, not from the arguments. Clearing its
			// parent hides it, and that container is taken off the screen, so the next show adds
			// a new one.
			View adView = AdViewBannerManager.getInstance(activity)
					.getAdViewLayout(activity, adKey);
			if (null != adView) {
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (null != parent) {
					parent.removeAllViews();
					((ViewGroup) parent.getParent()).removeView(parent);
				}
			}
			// Banner calls report the string "ok" as state, while the interstitial calls report
			// the number 1.
			result.put("state", "ok");
			Log.i("ads", "隐藏横幅广告");
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR,
					false);
		}

	}

	/**
	 * Reports state 1 without calling any ad manager.
	 */
	public void hideInterstitial(IWebview pWebview, JSONArray array) {
		JSONObject result = new JSONObject();
		String callbackId = array.optString(0);
		try {
			result.put("state", 1);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR,
					false);
		}
	}

	public void initBanner(IWebview pWebview, JSONArray array) {
		Log.i("ads", "初始化横幅广告");
		JSONObject result = new JSONObject();
		String callbackId = array.optString(0);
		try {
			Activity activity = pWebview.getActivity();
			Log.i("ads", "activity=" + activity.toString());

			String adKey = "YOUR_ADVIEW_SDK_KEY";

			// Argument layout: 1 mode, 2 id, 3 left, 4 top, 5 width, 6 height. optString turns a
			// missing argument into an empty string, which the blank checks below treat as unset.
			String adMode = array.optString(1);
			String adId = array.optString(2);
			String left = array.optString(3);
			String top = array.optString(4);
			String width = array.optString(5);
			String height = array.optString(6);

			if (StringUtils.isBlank(adId)) {
				adId = UUID.randomUUID().toString();
			}

			// x and y hold the banner width and height, and marginx and marginy its left and top
			// offsets; each stays 0 when its argument is blank.
			int x = 0;
			int y = 0;
			int marginx = 0;
			int marginy = 0;

			// Integer.valueOf throws NumberFormatException on non-numeric text, which lands in the
			// catch and answers ERROR.
			if (StringUtils.isNotBlank(left)) {
				marginx = Integer.valueOf(left);
			}

			if (StringUtils.isNotBlank(top)) {
				marginy = Integer.valueOf(top);
			}

			if (StringUtils.isNotBlank(width)) {
				x = Integer.valueOf(width);
			}

			if (StringUtils.isNotBlank(height)) {
				y = Integer.valueOf(height);
			}

			// Zero or negative sizes fall back to full width and content height. For example,
			// width "0" and height "-5" give MATCH_PARENT by WRAP_CONTENT.
			if (x <= 0) {
				 x = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			}
 
			if (y <= 0) {
				y = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
			}

			// If the manager's banner view already sits in a container from an earlier show, that
			// container is emptied and reused instead of a second overlay being added.
			View adView = AdViewBannerManager.getInstance(activity)
					.getAdViewLayout(activity, adKey);

			ViewGroup parent = null;
			if (null != adView) {
				parent = (ViewGroup) adView.getParent();
				if (null != parent) {
					parent.removeAllViews();
				}
			}

			// The listener is handed the same view, so its onAdClose can take down the container
			// built below.
			AdViewBannerManager.getInstance(activity)
					.requestAd(activity, adKey, new AdViewBannerListenerImpl(
							activity, adView, adKey));
			adView.setTag(adKey);

			// First show: the params start at full width and wrapped height, then x and y
			// overwrite both.
			if (null == parent) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				// A left of -1 pins the banner bottom-right and
				// ignores top. Any other negative left sets no margins or rules, so the banner
				// sits top-left.
				if (marginx == -1) {// 在屏幕右下方
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				} else if (marginx >= 0) {
					params.leftMargin = marginx;
					params.topMargin = marginy;
				}
				// For example, left 10, top 20, width 320 and height 50 place a 320x50 banner 10px
				// from the left and 20px from the top of the overlay.
				params.width = x;
				params.height = y;
				
				RelativeLayout layout = new RelativeLayout(pWebview
						.getActivity());
				layout.addView(adView, params);
				// addContentView lays the full-screen RelativeLayout over the existing content, so
				// the banner floats above the webview instead of pushing it aside.
				activity.addContentView(layout,
						new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
			} else {
				// The reused container gets the view back without new params, so the left, top,
				// width and height from this call do not move or resize a banner that is already
				// placed.
				parent.addView(adView);
			}

			result.put("state", "ok");
			Log.i("ads", "初始化横幅广告成功");
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR,
					false);
		}

	}

	public void initInterstitial(IWebview pWebview, JSONArray array) {
		Log.i("ads", "initInterstitial");
		JSONObject result = new JSONObject();
		String callbackId = array.optString(0);
		try {
			Activity activity = pWebview.getActivity();
			String adKey = array.optString(1);
			Log.i("ads", adKey);

			// Requests an interstitial for the fixed key with a listener that ignores every event;
			// showInterstitial later asks the same manager to show under that key.
			AdViewInstlManager.getInstance(activity)
					.requestAd(activity, "YOUR_ADVIEW_SDK_KEY",
							new AdInstlInterfaceImpl());
			Log.i("ads", "init finished");
			// Success here means the request was issued, not that an ad arrived, since the
			// listener reports nothing back.
			result.put("state", 1);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR,
					false);
		}
	}

	/**
	 * Takes initBanner's arguments and behaviour, so showing again after a hide rebuilds the
	 * overlay.
	 */
	public void showBanner(IWebview pWebview, JSONArray array) {
		initBanner(pWebview, array);
	}

	public void showInterstitial(IWebview pWebview, JSONArray array) {
		JSONObject result = new JSONObject();
		String callbackId = array.optString(0);
		try {
			Activity activity = pWebview.getActivity();
			String adKey = "YOUR_ADVIEW_SDK_KEY";
			AdViewInstlManager.getInstance(activity).showAd(activity, adKey);
			result.put("state", 1);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
		} catch (Exception e) {
			Log.e("ads", e.getMessage(), e);
			JSUtil.execCallback(pWebview, callbackId, result, JSUtil.ERROR,
					false);
		}
	}

	/**
	 * Unlike the other calls, this one answers no callback itself: the callback id goes to
	 * AdViewSplashResultListener, which is registered for onActivityResult before the activity
	 * starts.
	 */
	public void splash(IWebview pWebview, JSONArray array) {
		Log.i("ads", "开始启动开屏");
		String callbackId = array.optString(0);
		String adKey = array.optString(1);

		Activity activity = pWebview.getActivity();
		IApp mApp = pWebview.obtainFrameView().obtainApp();

		mApp.registerSysEventListener(new AdViewSplashResultListener(this, mApp,
				pWebview, callbackId),
				ISysEventListener.SysEventType.onActivityResult);

		Intent intent = new Intent(activity,
				com.cms.dcloud.plugin.impl.AdViewSplashActivity.class);
		// Argument 1 goes to the splash activity under the extra name mogoId; the result comes
		// back with request code 100.
		intent.putExtra("mogoId", adKey);
		activity.startActivityForResult(intent, 100);
		
		Log.i("ads", "启动开屏");
	}

	/**
	 * Banner listener used by initBanner. On close it also removes the emptied container from its
	 * own parent, undoing the overlay that initBanner added.
	 */
	class AdViewBannerListenerImpl implements AdViewBannerListener {

		Activity activity;
		View adView;
		String adKey;

		public AdViewBannerListenerImpl(Activity activity, View adView,
				String adKey) {
			this.activity = activity;
			this.adView = adView;
			this.adKey = adKey;
		}

		@Override
		public void onAdClick(String arg0) {
			Log.i("AdViewPluginImpl", "onAdClick");
		}

		@Override
		public void onAdClose(String arg0) {
			Log.i("AdViewPluginImpl", "onAdClose");
			if (null != adView) {
				ViewGroup parent = (ViewGroup) adView.getParent();
				if (null != parent) {
					parent.removeAllViews();
					((ViewGroup) parent.getParent()).removeView(parent);
				}
			}
		}

		@Override
		public void onAdDisplay(String arg0) {
			Log.i("AdViewPluginImpl", "onDisplayAd");
		}

		@Override
		public void onAdFailed(String arg0) {
			Log.i("AdViewPluginImpl", "onAdFailed");
		}

		@Override
		public void onAdReady(String arg0) {
			Log.i("AdViewPluginImpl", "onAdReady");
		}

	}

	/**
	 * Listener passed with interstitial requests; every callback is empty.
	 */
	class AdInstlInterfaceImpl implements AdViewInstlListener {

		@Override
		public void onAdClick(String arg0) {

		}

		@Override
		public void onAdDismiss(String arg0) {

		}

		@Override
		public void onAdDisplay(String arg0) {

		}

		@Override
		public void onAdFailed(String arg0) {

		}

		@Override
		public void onAdRecieved(String arg0) {

		}

	}

}
