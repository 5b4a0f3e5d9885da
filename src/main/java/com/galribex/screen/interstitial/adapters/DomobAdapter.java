/*
 * Loads and shows Domob interstitial ads and reports their lifecycle to the manager. initAdapter
 * stores the ration key and activity, then handle creates the interstitial from the ration's two
 * keys and starts loading with this adapter as listener. The ready flag links the two ways an ad
 * can be shown. If the ad is ready when showInstl runs, it is shown there. If the inherited isShow
 * flag is already set when the ad becomes ready, it is shown at once. Both paths clear ready
 * before showing, and each show reports a display.
 */
package com.galribex.screen.interstitial.adapters;

import android.app.Activity;
import android.content.Context;

import cn.domob.android.ads.AdManager.ErrorCode;
import cn.domob.android.ads.InterstitialAd;
import cn.domob.android.ads.InterstitialAdListener;

import com.galribex.AdViewRegistry;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.AdViewRation;

public class DomobAdapter extends AdViewAdapter implements
        InterstitialAdListener {
    private String rationKey;
    private Activity activity;

    private static int getAdapterType() {
        return 2;
    }

    public static void load(AdViewRegistry viewRegistry) {
        try {
            // Registered as "2_instl" only when the Domob interstitial class loads; otherwise the
            // exception is dropped silently.
            if (Class.forName("cn.domob.android.ads.InterstitialAd") != null)
                viewRegistry.registerAdapter(getAdapterType() + "_instl",
                        DomobAdapter.class);
        } catch (ClassNotFoundException e) {
        }
    }

    public DomobAdapter() {
    }

    private InterstitialAd interstitialAd = null;
    private boolean ready = false;

    @Override
    public void handle() {

        AdViewUtil.logDebug("Into DomobInterstitialAd");

        interstitialAd = new InterstitialAd(activity, ration.key,
                ration.key2);

        interstitialAd
                .setInterstitialAdListener(this);
        interstitialAd.loadInterstitialAd();

    }

    @Override
    public void initAdapter(AdViewManager adManager, AdViewRation r) {
        super.initAdapter(adManager, r);
        this.rationKey = r.adViewKey;
        activity = (Activity) AdViewManager.getAdRationContext(this.rationKey);
    }

    @Override
    public void clean() {
    }

    @Override
    public void showInstl(Context arg0) {
        // Clearing ready before show means a second call shows nothing until onInterstitialAdReady
        // sets it again. super.showInstl runs in either case.
        if (ready) {
            ready = false;
            show();
        }
        super.showInstl(arg0);
    }

    @Override
    public void onInterstitialAdClicked(InterstitialAd arg0) {
        AdViewUtil.logDebug("Domob onDomobAdClicked");
        super.reportClick(rationKey, ration);
    }

    @Override
    public void onInterstitialAdDismiss() {
        AdViewUtil.logDebug("Domob Dismiss, Enter next ad");
        super.reportDismiss(rationKey, ration);
    }

    @Override
    public void onInterstitialAdFailed(ErrorCode arg0) {
        AdViewUtil.logDebug("DomobInterstitialAd onInterstitialAdFailed");
        super.reportFailed(rationKey, ration);
    }

    @Override
    public void onInterstitialAdLeaveApplication() {
        AdViewUtil.logDebug("DomobInterstitialAd onDomobLeaveApplication");
    }

    @Override
    public void onInterstitialAdPresent() {
        AdViewUtil.logDebug("AdPresent is domob");
    }

    @Override
    public void onInterstitialAdReady() {
        AdViewUtil.logDebug("Domob insert , AdReady");
        ready = true;
        // Ready is reported to the manager before any immediate show, so the display report always
        // follows the ready report.
        super.reportReady(rationKey, ration);
        // Clearing isShow and ready here keeps a later showInstl from showing the same ad a second
        // time.
        if(this.isShow){
        	ready = false;
        	isShow = false;
            show();
        }
    }

    @Override
    public void onLandingPageClose() {
        AdViewUtil.logDebug("Domob onLandingPageClose");
    }

    @Override
    public void onLandingPageOpen() {

    }

    public void show() {
		AdViewUtil.logInfo("展示广告！");
        interstitialAd.showInterstitialAd(activity);
        // The display is reported right after asking the SDK to show, not from
        // onInterstitialAdPresent.
        super.reportDisplay(rationKey, ration);
    }

}
