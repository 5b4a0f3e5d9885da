// Stand-in for the Domob SDK's interstitial listener.
package cn.domob.android.ads;

import cn.domob.android.ads.AdManager.ErrorCode;

public interface InterstitialAdListener {
	void onInterstitialAdReady();

	void onInterstitialAdFailed(ErrorCode code);

	void onInterstitialAdPresent();

	void onInterstitialAdClicked(InterstitialAd ad);

	void onInterstitialAdDismiss();

	void onInterstitialAdLeaveApplication();

	void onLandingPageOpen();

	void onLandingPageClose();
}
