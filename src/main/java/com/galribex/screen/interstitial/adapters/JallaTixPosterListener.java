package com.galribex.screen.interstitial.adapters;

import com.galribex.util.AdViewUtil;
import com.jallatix.android.JallaTixAdPoster;
import com.jallatix.android.JallaTixAdPosterListener;

/**
 * Reports the poster's results through its adapter. A poster that becomes ready while a show is
 * waiting is shown at once, and both flags are cleared so it is shown only once.
 */
class JallaTixPosterListener implements JallaTixAdPosterListener {
	private final JallaTixAdapter adapter;

	JallaTixPosterListener(JallaTixAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onJallaTixPosterReady(JallaTixAdPoster poster) {
		AdViewUtil.logInfo("JallaTix poster ready");
		adapter.ready = true;
		adapter.reportReady(adapter.rationKey, adapter.ration);
		if (adapter.isShow) {
			adapter.ready = false;
			adapter.isShow = false;
			adapter.show();
		}
	}

	@Override
	public void onJallaTixPosterFailed(JallaTixAdPoster poster, String msg) {
		AdViewUtil.logInfo("JallaTix poster failure, ErrorCode=" + msg);
		adapter.reportFailed(adapter.rationKey, adapter.ration);
	}

	@Override
	public void onJallaTixPosterClick(JallaTixAdPoster poster) {
		adapter.reportClick(adapter.rationKey, adapter.ration);
	}

	@Override
	public void onJallaTixPosterClose(JallaTixAdPoster poster) {
		adapter.reportDismiss(adapter.rationKey, adapter.ration);
	}
}
