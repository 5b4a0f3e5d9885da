// Stand-in for the AdView mediation host's adapter base: keeps the manager and ration the host gave
// the adapter, and hands the adapter's reports to that manager, which passes them to the listener the
// app gave for the ration's key.
package com.galribex.adapters;

import android.content.Context;

import com.galribex.manager.AdViewManager;
import com.galribex.util.AdViewUtil;
import com.galribex.util.obj.AdViewRation;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AdViewAdapter {
	public AdViewRation ration;
	/** Set when the host asked for a show; an adapter whose ad was not ready shows it when it is. */
	public boolean isShow;
	protected WeakReference<AdViewManager> managerRef;

	public void initAdapter(AdViewManager manager, AdViewRation ration) {
		this.managerRef = new WeakReference<AdViewManager>(manager);
		this.ration = ration;
		manager.setAdapter(ration.adViewKey, this);
	}

	public void handle() {
	}

	public void clean() {
	}

	public void showInstl(Context context) {
		isShow = true;
	}

	public void reportReady(String key, AdViewRation ration) {
		report(ration, "ready", null);
	}

	public void reportReceived(String key, AdViewRation ration) {
		report(ration, "ready", null);
	}

	public void reportDisplay(String key, AdViewRation ration) {
		report(ration, "display", null);
	}

	public void reportDisplayed(String key, AdViewRation ration) {
		report(ration, "display", null);
	}

	public void reportClick(String key, AdViewRation ration) {
		report(ration, "click", null);
	}

	public void reportDismiss(String key, AdViewRation ration) {
		report(ration, "dismiss", null);
	}

	public void reportDismissed(String key, AdViewRation ration) {
		report(ration, "dismiss", null);
	}

	public void reportFailed(String key, AdViewRation ration) {
		report(ration, "failed", null);
	}

	public void reportNativeAds(String key, AdViewRation ration, List ads) {
		report(ration, "ads", ads);
	}

	public void reportDownloadStatus(String key, AdViewRation ration, int status) {
		report(ration, "status", status);
	}

	private void report(AdViewRation ration, String event, Object data) {
		AdViewUtil.logInfo(getClass().getSimpleName() + " " + event + " " + ration.adViewKey);
		AdViewManager manager = managerRef.get();
		if (manager != null) {
			manager.onAdapterReport(ration.adViewKey, event, data);
		}
	}
}
