// Stand-in for the Domob SDK's splash ad: only its display modes are used here.
package cn.domob.android.ads;

public class SplashAd {
	public enum SplashMode {
		SplashModeFullScreen
	}
}
