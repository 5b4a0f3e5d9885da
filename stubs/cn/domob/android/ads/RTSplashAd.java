// Stand-in for the Domob SDK's real-time splash ad: splash() shows the ad in the given container on
// the main thread (it fails without a publisher id) and removes it again after SHOW_MILLIS.
package cn.domob.android.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.domob.android.ads.SplashAd.SplashMode;

public class RTSplashAd {
	public static final long SHOW_MILLIS = 3000;
	private final String publisherId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private RTSplashAdListener listener;

	public RTSplashAd(Context context, String publisherId, String placementId, SplashMode mode) {
		this.publisherId = publisherId;
	}

	public void setRTSplashAdListener(RTSplashAdListener listener) {
		this.listener = listener;
	}

	public void splash(final Context context, final ViewGroup container) {
		handler.post(new Runnable() {
			public void run() {
				if (TextUtils.isEmpty(publisherId)) {
					listener.onRTSplashLoadFailed();
					return;
				}
				final View ad = new View(context);
				ad.setBackgroundColor(Color.DKGRAY);
				container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				listener.onRTSplashPresent();
				handler.postDelayed(new Runnable() {
					public void run() {
						container.removeView(ad);
						listener.onRTSplashDismiss();
					}
				}, SHOW_MILLIS);
			}
		});
	}
}
