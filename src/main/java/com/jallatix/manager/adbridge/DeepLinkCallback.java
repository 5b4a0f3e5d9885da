/*
 * Converts a callback value to an int and reports it as a deep-link track on the ad view.
 */
package com.jallatix.manager.adbridge;

import com.jallatix.manager.ValueCallback;

final class DeepLinkCallback implements ValueCallback {
	final AdView adView;

	DeepLinkCallback(final AdView adView) {
		super();
		this.adView = adView;
	}

	@Override
	public final Object call(Object value) {
		// A null value, or text that is not a decimal integer, throws here.
		adView.sendDeepLinkTrack(Integer.valueOf(value.toString()));
		return null;
	}
}
