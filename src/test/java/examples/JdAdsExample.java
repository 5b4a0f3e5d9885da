/*
 * Acts as an app using the JD ad SDK against LocalServer. It shows and closes a 320x50 banner,
 * shows and closes a 320x480 modal dialog, and loads two native ads whose impression, click and
 * landing redirect it follows. Each JDAdViewListener callback appends a tagged string to events;
 * waitFor runs the main looper until the expected string appears, then prints and clears the list.
 * Nothing is asserted: the output shows the flow and the requests the server saw.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jd.jdadsdk.JDAdBrowser;
import com.jd.jdadsdk.JDAdViewListener;
import com.jd.jdadsdk.JDBannerAdView;
import com.jd.jdadsdk.JDModalAdView;
import com.jd.jdadsdk.NativeAd;
import com.jd.jdadsdk.NativeAdListener;
import com.jd.jdadsdk.NativeAdRef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.LocalServer;

/** Plays an app using the JD ad library: a banner, a modal and native ads from the local ad server. */
@RunWith(RobolectricTestRunner.class)
public class JdAdsExample {
	/**
	 * Cleared by every waitFor, so each wait sees only the events since the previous one.
	 */
	final List<String> events = new ArrayList<String>();

	JDAdViewListener listener(final String name) {
		return new JDAdViewListener() {
			public void reqSuccess() { events.add(name + " reqSuccess"); }
			public void reqFailed(int code, String msg) { events.add(name + " reqFailed " + code); }
			public void onLoadingFinish() { events.add(name + " onLoadingFinish"); }
			public void showSuccess() { events.add(name + " showSuccess"); }
			public void onClickAd() { events.add(name + " onClickAd"); }
		};
	}

	/**
	 * Waits at most 250 × 20 ms = 5 s and returns even on timeout, printing whatever did arrive.
	 */
	void waitFor(String event) throws InterruptedException {
		for (int i = 0; i < 250 && !events.contains(event); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("  " + events);
		events.clear();
	}

	// the host's web view does not render: tell the ad view its page finished
	static void pageFinished(WebView web) {
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
	}

	/**
	 * Depth-first search for the first WebView under v, v itself included; returns null when there
	 * is none.
	 */
	static WebView findWeb(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			WebView w = findWeb(((ViewGroup) v).getChildAt(i));
			if (w != null) return w;
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		LocalServer server = LocalServer.start();
		// Has only a default entry, so every slot here falls back to it.
		server.reply("/adx/config", "{\"default\":{\"intervalTime\":20000,\"launchProperty\":[\"inapp\"]}}");
		// The second ad has no image or trackUrl, so only the first ad's impression reaches /imp.
		server.reply("/adx/sdk", "{\"code\":1000,\"html\":\"<a href='http://ccc.x.adnet.example/click?id=1'>JD ad</a>\",\"ads\":["
				+ "{\"id\":1,\"title\":\"Phone\",\"imgUrl\":\"http://img.adnet.example/1.jpg\",\"url\":\"http://ccc.x.adnet.example/click?id=1\",\"trackUrl\":[\"http://t.adnet.example/imp?id=1\"]},"
				+ "{\"id\":2,\"title\":\"Laptop\",\"url\":\"http://ccc.x.adnet.example/click?id=2\"}]}");
		server.reply("/imp", "ok");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		System.out.println("Banner 320x50:");
		JDBannerAdView banner = new JDBannerAdView(activity, "banner-1", JDBannerAdView.Banner_320_50);
		banner.setAdViewListener(listener("banner"));
		activity.setContentView(banner.getView());
		banner.loadAds();
		waitFor("banner reqSuccess");
		// Child 0 of the banner root is the flipper; child 1 is the close button.
		ViewGroup flipper = (ViewGroup) ((ViewGroup) banner.getView()).getChildAt(0);
		// reqSuccess comes before the page finishes; showSuccess comes only after the faked
		// finish.
		pageFinished((WebView) flipper.getChildAt(0));
		waitFor("banner showSuccess");
		((ViewGroup) banner.getView()).getChildAt(1).performClick();
		System.out.println("  close clicked, banner view now: " + banner.getView());

		System.out.println("Modal 320x480:");
		JDModalAdView modal = new JDModalAdView(activity, "modal-1", JDModalAdView.Modal_320_480);
		modal.setAdViewListener(listener("modal"));
		modal.loadAds();
		waitFor("modal reqSuccess");
		modal.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content holds the modal layout, with the web view at index 0 and the close
		// button at index 1.
		ViewGroup modalLayout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		pageFinished((WebView) modalLayout.getChildAt(0));
		waitFor("modal onLoadingFinish");
		modalLayout.getChildAt(1).performClick();
		System.out.println("  close clicked, dialog showing: " + dialog.isShowing());

		System.out.println("Native ads (count 2, size 120):");
		final List<NativeAdRef> ads = new ArrayList<NativeAdRef>();
		new NativeAd(activity, "native-1", new NativeAdListener() {
			public void onLoadAd(List<NativeAdRef> list) { ads.addAll(list); events.add("native loaded " + list.size()); }
			public void onLoadFailed(int code) { events.add("native failed " + code); }
		}).loadAd(2, 120);
		waitFor("native loaded 2");
		for (NativeAdRef ad : ads) System.out.println("  ad " + ad.getId() + " " + ad.getTitle() + " " + ad.getImgUrl());
		// doShowReport fetches the trackUrl, and the click then starts JDAdBrowser on the click
		// url.
		ads.get(0).doShowReport(activity);
		ads.get(0).onClicked(new View(activity));
		Intent browser = shadowOf(activity.getApplication()).getNextStartedActivity();
		System.out.println("  click opens " + browser.getComponent().getShortClassName() + " url=" + browser.getStringExtra("url") + " openMode=" + browser.getIntExtra("openMode", -1));
		// the click page redirects to the shop: the in-app browser hands the landing page to a new browser
		Activity clickPage = Robolectric.buildActivity(JDAdBrowser.class, browser).setup().get();
		WebView web = findWeb(clickPage.getWindow().getDecorView());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://shop.example/item/1");
		Intent landing = shadowOf(clickPage).getNextStartedActivity();
		System.out.println("  redirect opens url=" + landing.getStringExtra("url") + " openMode=" + landing.getIntExtra("openMode", -1));
		// Waits up to 2 s for the impression to reach the server, without idling the looper.
		for (int i = 0; i < 100 && server.requests("/imp").isEmpty(); i++) Thread.sleep(20);

		System.out.println("Requests the ad server saw:");
		for (LocalServer.Request r : server.requests) System.out.println("  " + r.method + " " + r.uri);
		server.stop();
	}
}
