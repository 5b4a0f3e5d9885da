// Stand-in for the Domob SDK's interstitial ad: a load is ready on the main thread (it fails without a
// publisher id); a show opens the ad in a dialog, whose tap is a click and whose dismissal closes it.
package cn.domob.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import cn.domob.android.ads.AdManager.ErrorCode;

public class InterstitialAd {
	private final String publisherId;
	private InterstitialAdListener listener;

	public InterstitialAd(Context context, String publisherId, String placementId) {
		this.publisherId = publisherId;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void loadInterstitialAd() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(publisherId)) {
					listener.onInterstitialAdFailed(ErrorCode.NO_PUBLISHER_ID);
				} else {
					listener.onInterstitialAdReady();
				}
			}
		});
	}

	public void showInterstitialAd(Activity activity) {
		Dialog dialog = new Dialog(activity);
		View ad = new View(activity);
		ad.setBackgroundColor(Color.LTGRAY);
		ad.setMinimumHeight(400);
		ad.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onInterstitialAdClicked(InterstitialAd.this);
			}
		});
		dialog.setContentView(ad);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				listener.onInterstitialAdDismiss();
			}
		});
		dialog.show();
		listener.onInterstitialAdPresent();
	}
}
