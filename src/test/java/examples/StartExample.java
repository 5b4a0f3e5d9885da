/*
 * Boots StartActivity through StartActivityTest.start, which hands back the page's AdaWebview, and
 * then calls every AdsPlugin, UMengPlugin and AppPlugin method with the string arrays a page would
 * send. Each call goes through call(), which runs it, idles the main looper 100 ms and prints only
 * the callbacks added since the previous call, using printed as the cursor. The splash step also
 * plays the started splash activity and passes its result back. The close step installs a
 * SecurityManager that turns System.exit into an exception so the JVM survives, and restores the
 * earlier manager afterwards.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cms.dcloud.plugin.AdsPlugin;
import com.cms.dcloud.plugin.AppPlugin;
import com.cms.dcloud.plugin.UMengPlugin;
import com.cms.dcloud.plugin.impl.AdViewSplashActivity;
import com.cms.win.StartActivity;
import com.cms.win.StartActivityTest;

import io.dcloud.common.adapter.ui.AdaWebview;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app, then plays the page runtime's part: calls each plug-in method as a page would. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	/**
	 * Set once in run before any call; call() reads its callbacks list.
	 */
	AdaWebview page;
	/**
	 * Index of the next unprinted callback; with two printed and one new, only index 2 is printed
	 * next.
	 */
	int printed = 0;

	void call(String what, Runnable call) {
		System.out.println(what);
		call.run();
		// 100 ms lets posted UI work and callbacks run before printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (; printed < page.callbacks.size(); printed++) {
			System.out.println("  callback: " + Arrays.toString(page.callbacks.get(printed)));
		}
	}

	/**
	 * Wraps JSONArray's checked exception so that arguments can be built inside Runnable lambdas;
	 * malformed JSON fails with its own text as the message.
	 */
	static JSONArray args(String json) {
		try {
			return new JSONArray(json);
		} catch (Exception e) {
			throw new IllegalArgumentException(json, e);
		}
	}

	@Test
	public void run() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
		page = StartActivityTest.start(controller);
		final StartActivity activity = controller.get();
		System.out.println("started: " + activity + ", page " + page.loadedUrls + " shown: " + page.isShown());

		final AdsPlugin ads = new AdsPlugin();
		final UMengPlugin umeng = new UMengPlugin();
		// All arguments are strings, and the first element of every array is the callback id the
		// page would match.
		call("initBanner at 10,20 size 300x50", () -> ads.initBanner(page, args("[\"b1\",\"1\",\"\",\"10\",\"20\",\"300\",\"50\"]")));
		call("showBanner bottom-right", () -> ads.showBanner(page, args("[\"b2\",\"1\",\"\",\"-1\",\"\",\"\",\"\"]")));
		call("hideBanner", () -> ads.hideBanner(page, args("[\"b3\"]")));
		call("initInterstitial", () -> ads.initInterstitial(page, args("[\"i1\",\"key\"]")));
		call("showInterstitial", () -> ads.showInterstitial(page, args("[\"i2\"]")));
		call("hideInterstitial", () -> ads.hideInterstitial(page, args("[\"i3\"]")));
		call("splash", () -> {
			ads.splash(page, args("[\"s1\",\"mogo\"]"));
			// The splash call starts an activity for result. That intent is taken from the shadow,
			// built into a real AdViewSplashActivity and run for 100 ms, and its result code and
			// intent are then delivered back to StartActivity.
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			Activity splash = Robolectric.buildActivity(AdViewSplashActivity.class, started.intent).setup().get();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			System.out.println("  splash finished: " + splash.isFinishing());
			shadowOf(activity).receiveResult(started.intent, shadowOf(splash).getResultCode(), shadowOf(splash).getResultIntent());
		});
		call("initUMeng", () -> umeng.initUMeng(page, args("[\"u1\",\"APPKEY\",\"store\"]")));
		call("onPageStart", () -> umeng.onPageStart(page, args("[\"u2\",\"home\"]")));
		call("onPageEnd", () -> umeng.onPageEnd(page, args("[\"u3\",\"home\"]")));

		// The earlier manager is kept so that finally restores it even if the call throws
		// something other than a SecurityException.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allows every permission, so that only exit is blocked.
			public void checkPermission(java.security.Permission perm) {
			}

			// Turns System.exit into an exception that unwinds out of call and is caught below.
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			call("close", () -> new AppPlugin().close(page, args("[\"c1\"]")));
		} catch (SecurityException e) {
			// Shows the exit status and whether StartActivity was already finishing when the exit
			// was attempted.
			System.out.println("  process end trapped: " + e.getMessage() + ", StartActivity finishing: " + activity.isFinishing());
		} finally {
			System.setSecurityManager(before);
		}
	}
}
