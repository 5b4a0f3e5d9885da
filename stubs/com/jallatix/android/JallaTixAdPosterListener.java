// Stand-in for the JallaTix ad network's poster (interstitial) listener.
package com.jallatix.android;

public interface JallaTixAdPosterListener {
	void onJallaTixPosterReady(JallaTixAdPoster poster);

	void onJallaTixPosterFailed(JallaTixAdPoster poster, String msg);

	void onJallaTixPosterClick(JallaTixAdPoster poster);

	void onJallaTixPosterClose(JallaTixAdPoster poster);
}
