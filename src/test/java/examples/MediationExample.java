/*
 * Drives five ad adapters through a host's life cycle under Robolectric, against a local HTTP
 * server that answers the bid and native paths with canned JSON. Each adapter's load call puts it
 * in one shared AdViewRegistry. The native, interstitial and splash managers then each request a
 * key with the shared Reports as listener, and Reports.start is called with the registry, that key
 * and the manager. After each key the collected lines are printed. Server replies are set before
 * any adapter loads, and the server is stopped only after its request log is printed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.domob.android.ads.RTSplashAd;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewInstlManager;
import com.galribex.manager.AdViewManager;
import com.galribex.manager.AdViewSpreadManager;
import com.galribex.natives.NativeAdInfo;
import com.galribex.natives.adapter.AdViewBIDAdapter;
import com.galribex.screen.interstitial.adapters.DomobAdapter;
import com.galribex.screen.spreadscreen.adapters.DomobSpreadAdapter;
import com.jallatix.android.JallaTixAdNative;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/** Plays the mediation host for the five adapters: register, init, handle, show; prints their reports. */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
	private final AdViewRegistry registry = new AdViewRegistry();
	private final Reports reports = new Reports();

	/**
	 * Prints the collected lines and then clears them, so every printed line holds only the events
	 * of the key just run; reports.lines is shared by all requests.
	 */
	private void print(String what) {
		System.out.println(what + ": " + reports.lines);
		reports.lines.clear();
	}

	@Test
	public void run() throws Exception {
		LocalServer server = LocalServer.start();
		// Replies are registered before any adapter loads so that the first request already gets a
		// body; the bid reply is a one-element array whose single image is 640 by 320.
		server.reply("/bid", "[{\"adId\":\"b1\",\"title\":\"Bid ad\",\"images\":[{\"url\":\"http://img.example/b.png\",\"w\":640,\"h\":320}]}]");
		server.reply("/native", "[{\"title\":\"JallaTix ad\",\"logo\":\"l.png\",\"desc\":\"text\",\"image\":\"j.png\"}]");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Every load call receives the same registry, so all five adapters can be found by key for
		// the managers below.
		AdViewBIDAdapter.load(registry);
		com.galribex.natives.adapter.JallaTixAdapter.load(registry);
		DomobAdapter.load(registry);
		com.galribex.screen.interstitial.adapters.JallaTixAdapter.load(registry);
		DomobSpreadAdapter.load(registry);

		AdViewManager natives = new AdViewManager(activity);
		for (String key : new String[] {"998_native", "6_native"}) {
			natives.requestAd(activity, key, 1, reports);
			// The request is made before start, and the await that follows names "ads <key>"; the
			// first entry of reports.ads is then cast to NativeAdInfo, so each native key must
			// yield at least one ad.
			Reports.start(registry, key, natives, key);
			reports.await("ads " + key);
			NativeAdInfo ad = (NativeAdInfo) reports.ads.get(0);
			System.out.println(key + " ad: " + ad.getTitle() + ", image " + ad.getImageUrl());
			// Only an ad whose origin is a JallaTixAdNative gets a click, with a null view, so a
			// click event shows up only in that key's report.
			if (ad.getOrigin() instanceof JallaTixAdNative) {
				((JallaTixAdNative) ad.getOrigin()).onClick(null);
			}
			print(key);
		}

		AdViewInstlManager instl = AdViewInstlManager.getInstance(activity);
		for (String key : new String[] {"2_instl", "6_instl"}) {
			instl.requestAd(activity, key, reports);
			AdViewAdapter adapter = Reports.start(registry, key, instl, key);
			// Idling lets the posted show run so the dialog exists; dismissing the latest dialog
			// and idling again lets the close events reach reports before they are printed.
			adapter.showInstl(activity);
			shadowOf(Looper.getMainLooper()).idle();
			ShadowDialog.getLatestDialog().dismiss();
			shadowOf(Looper.getMainLooper()).idle();
			print(key);
		}

		FrameLayout splash = new FrameLayout(activity);
		AdViewSpreadManager spread = AdViewSpreadManager.getInstance(activity);
		spread.request(activity, "2_spread", splash, reports);
		Reports.start(registry, "2_spread", spread, "2_spread");
		shadowOf(Looper.getMainLooper()).idle();
		// The child count is read while the splash is up, before the looper clock is advanced by
		// RTSplashAd.SHOW_MILLIS so that the splash's timed end runs.
		System.out.println("2_spread views while shown: " + splash.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RTSplashAd.SHOW_MILLIS));
		print("2_spread");
		// Lists every request the adapters sent, read after all three ad kinds have run.
		System.out.println("ad server requests: " + server.requests);
		server.stop();
	}
}
