// Stand-in for the Domob SDK's real-time splash listener.
package cn.domob.android.ads;

public interface RTSplashAdListener {
	void onRTSplashPresent();

	void onRTSplashLoadFailed();

	void onRTSplashDismiss();
}
