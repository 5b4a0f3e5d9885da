/*
 * Relays a tap on the banner's close control to the banner's onCloseBtnClicked.
 */
package com.jd.jdadsdk;

import android.view.View;

class BannerCloseClickListener implements View.OnClickListener {

	final JDBannerAdView	bannerView;

	BannerCloseClickListener(JDBannerAdView bannerView) {
		this.bannerView = bannerView;
	}

	@Override
	public void onClick(View v) {
		bannerView.onCloseBtnClicked();
	}
}
