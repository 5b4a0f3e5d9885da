/*
 * Passes AdWebView loading events on to JDModalAdView and its listener.
 */
package com.jd.jdadsdk;

import com.jd.ui.AdLoadingListener;

class ModalAdListener implements AdLoadingListener {

	final JDModalAdView	modalView;

	ModalAdListener(JDModalAdView modalView) {
		this.modalView = modalView;
	}

	@Override
	public void onLoadError(int errorCode, String msg) {
		modalView.onLoadFailed(errorCode, msg);
	}

	@Override
	public void onLoadFinished() {
		// The close button gets its click handler only here, so it does nothing before the first
		// page finishes. Each finish installs a fresh handler.
		modalView.mImageButton.setOnClickListener(new ModalCloseClickListener(this));
		if (modalView.mListener != null) {
			modalView.mListener.onLoadingFinish();
		}
	}

	@Override
	public void onClicked() {
		if (modalView.mListener != null) {
			modalView.mListener.onClickAd();
		}
	}
}
