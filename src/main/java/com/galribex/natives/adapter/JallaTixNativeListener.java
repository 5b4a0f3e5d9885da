/*
 * Bridges per-ad SDK events back to the native JallaTixAdapter that created the listener. A click
 * reports through that adapter using its ration key and ration as they stand when the click
 * arrives; show events are ignored.
 */
package com.galribex.natives.adapter;

import com.galribex.util.AdViewUtil;
import com.jallatix.android.JallaTixAdNative;
import com.jallatix.android.JallaTixAdNativeListener;

/**
 * Passes clicks on a single JallaTix native ad to the adapter's click report.
 */
class JallaTixNativeListener implements JallaTixAdNativeListener {
	private final JallaTixAdapter adapter;
	
	JallaTixNativeListener(JallaTixAdapter adapter) {
        this.adapter = adapter;
    }

	@Override
	public void onJallaTixNativeClick(JallaTixAdNative adnative) {
		this.adapter.reportClick(this.adapter.rationKey, this.adapter.ration);
		AdViewUtil.logInfo("Mobisage点击汇报了");
	}

	@Override
	public void onJallaTixNativeShow(JallaTixAdNative arg0) {
	}

}
