/*
 * Connects the Domob real-time splash SDK to the spread (splash) flow. load registers the adapter
 * only when the SDK class is on the classpath. initAdapter stores the slot id and the manager's
 * context as an Activity, which handle then uses to build a full-screen splash inside the spread
 * manager's view group. SDK callbacks become received, displayed, failed or dismissed reports.
 */
package com.galribex.screen.spreadscreen.adapters;

import android.app.Activity;

import cn.domob.android.ads.RTSplashAd;
import cn.domob.android.ads.RTSplashAdListener;
import cn.domob.android.ads.SplashAd.SplashMode;

import com.galribex.AdViewRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.AdViewRation;

public class DomobSpreadAdapter extends AdViewAdapter implements RTSplashAdListener {
	private String slotId;
	private Activity activity;
	private RTSplashAd splashAd;
    public static void load(AdViewRegistry registry) {
          try {
                if (Class.forName("cn.domob.android.ads.RTSplashAd") != null) {
                	// The key combines getAdType with a suffix, giving "2_spread".
                	registry.register(getAdType() + "_spread",DomobSpreadAdapter.class);
                }
          } catch (ClassNotFoundException e) {

          }
    }

	@Override
	public void handle() {
		 super.handle();
		 // handle needs initAdapter to have run first; without an activity it reports failure and
		 // shows nothing.
		 if (activity == null) {
			 super.reportFailed(slotId, ration);
			 return;
		 }
		 splashAd = new RTSplashAd(activity, ration.key, ration.key2, SplashMode.SplashModeFullScreen);
		 splashAd.setRTSplashAdListener(this);
		 splashAd.splash(activity, ((AdViewSpreadManager)managerRef.get()).viewGroup);
	}
	@Override
	public void initAdapter(AdViewManager adViewManager, AdViewRation ration) {
		super.initAdapter(adViewManager, ration);
		slotId = ration.slotId;
		activity = (Activity) adViewManager.getContext();
	}
	@Override
	public void onRTSplashDismiss() {
		AdViewUtil.logInfo("onRTSplashDismiss");
		reportDismissed(slotId, ration);
	}
	@Override
	public void onRTSplashLoadFailed() {
		AdViewUtil.logInfo("onRTSplashLoadFailed");
        reportFailed(slotId, ration);
        // The listener is detached after a failure, so later SDK callbacks no longer reach this
        // adapter.
        splashAd.setRTSplashAdListener(null);
	}
	@Override
	public void onRTSplashPresent() {
		AdViewUtil.logInfo("onRTSplashPresent");
		// Presenting the splash counts as both received and displayed.
		reportReceived(slotId, ration);
		reportDisplayed(slotId, ration);
	}
	private static int getAdType() {
		return 2;
	}
}
