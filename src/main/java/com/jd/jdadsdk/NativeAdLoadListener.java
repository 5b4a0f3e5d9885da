/*
 * Adapts request results for NativeAd. Failures pass only the error code to the listener and drop
 * the message. A success is parsed by NativeAdData with the position id, and its data is handed to
 * the listener.
 */
package com.jd.jdadsdk;

class NativeAdLoadListener implements AdRequestListener {

	final NativeAd	nativeAd;

	NativeAdLoadListener(NativeAd nativeAd) {
		this.nativeAd = nativeAd;
	}

	@Override
	public void onRequestFailed(int errorCode, String errorMsg) {
		if (nativeAd.mListener != null) {
			nativeAd.mListener.onLoadFailed(errorCode);
		}
	}

	@Override
	public void onRequestSuccess(Response response) {
		AdLogger.debug("myTag NativeAd resp : " + response.getBody());
		if (response != null) {
			NativeAdData nad = new NativeAdData(response, nativeAd.mPosId);
			if (nativeAd.mListener != null) {
				nativeAd.mListener.onLoadAd(nad.getData());
			}
		}
	}
}
