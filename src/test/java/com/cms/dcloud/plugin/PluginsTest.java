/*
 * Drives the ad and analytics plugins through the bundled app's page, the way script calls reach
 * native code. Each method gets the page and a JSONArray whose first item is the callback id.
 * Every test starts the full StartActivity through StartActivityTest.start and then reads
 * page.callbacks, where each entry holds an id, a message and a status, to see what the script
 * would receive. Banner tests read the layout params of the shared banner view; the interstitial
 * and splash tests idle the main looper because those answers arrive through posted work.
 */
package com.cms.dcloud.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cms.dcloud.plugin.impl.AdViewSplashActivity;
import com.cms.win.StartActivity;
import com.cms.win.StartActivityTest;
import com.galribex.manager.AdViewBannerManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import io.dcloud.common.adapter.ui.AdaWebview;
import io.dcloud.common.util.JSUtil;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
	StartActivity activity;
	AdaWebview page;

	@Before
	public void start() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
		page = StartActivityTest.start(controller);
		activity = controller.get();
	}

	/**
	 * Advances the main looper by 100 ms, running any posted or delayed work that falls due in
	 * that window.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The last callback the page got: id, message, status. */
	String last() {
		// Throws if no callback has arrived yet, which fails the test at the point where the
		// callback was expected.
		Object[] cb = page.callbacks.get(page.callbacks.size() - 1);
		return cb[0] + " " + cb[1] + " " + cb[2];
	}

	View banner() {
		// The banner view comes from the manager's singleton, so the plugin and this lookup see
		// the same view object.
		return AdViewBannerManager.getInstance(activity).getAdViewLayout(activity, "YOUR_ADVIEW_SDK_KEY");
	}

	@Test
	public void bannerIsPlacedThenHidden() throws Exception {
		AdsPlugin ads = new AdsPlugin();
		// After the id, flag and empty third item come x, y, width and height, which become the
		// left and top margins and the size, as asserted below.
		ads.initBanner(page, new JSONArray("[\"b1\",\"1\",\"\",\"10\",\"20\",\"300\",\"50\"]"));
		assertEquals("b1 {\"state\":\"ok\"} " + JSUtil.OK, last());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 50), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

		ads.hideBanner(page, new JSONArray("[\"b2\"]"));
		assertEquals("b2 {\"state\":\"ok\"} " + JSUtil.OK, last());
		// Hiding removes the view from its parent rather than only making it invisible.
		assertEquals(null, banner().getParent());
	}

	@Test
	public void bannerPositionRules() throws Exception {
		AdsPlugin ads = new AdsPlugin();
		// With -1 in the x slot, the banner is aligned to the parent's bottom and right. Empty
		// width and height fall back to match-parent and wrap-content, and the top margin is 0
		// even though 20 was given.
		ads.showBanner(page, new JSONArray("[\"b1\",\"1\",\"id\",\"-1\",\"20\",\"\",\"\"]"));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(0, params.topMargin);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);

		// A non-numeric position such as left is rejected with an empty message and ERROR status.
		ads.initBanner(page, new JSONArray("[\"b2\",\"1\",\"id\",\"left\",\"\",\"\",\"\"]"));
		assertEquals("b2 {} " + JSUtil.ERROR, last());
	}

	@Test
	public void interstitialCallsAnswerStateOne() throws Exception {
		AdsPlugin ads = new AdsPlugin();
		ads.initInterstitial(page, new JSONArray("[\"i1\",\"key\"]"));
		idle();
		ads.showInterstitial(page, new JSONArray("[\"i2\"]"));
		ads.hideInterstitial(page, new JSONArray("[\"i3\"]"));
		// Init, show and hide each answer exactly once, and the last answer carries state 1.
		assertEquals(3, page.callbacks.size());
		assertEquals("i3 {\"state\":1} " + JSUtil.OK, last());
	}

	@Test
	public void splashResultReachesOnlyItsCallback() throws Exception {
		new AdsPlugin().splash(page, new JSONArray("[\"s1\",\"mogo\"]"));
		// Splash opens its screen for a result with request code 100 and passes the given id as
		// the mogoId extra.
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals("mogo", started.intent.getStringExtra("mogoId"));

		ActivityController<AdViewSplashActivity> splash = Robolectric.buildActivity(AdViewSplashActivity.class, started.intent).setup();
		idle();
		// After a looper idle, the splash screen has finished by itself and left a result intent
		// behind.
		assertTrue(splash.get().isFinishing());
		Intent data = shadowOf(splash.get()).getResultIntent();

		Intent other = new Intent(activity, Activity.class);
		activity.startActivityForResult(other, 7);
		// A result for another request code must not reach the plugin's callback.
		shadowOf(activity).receiveResult(other, Activity.RESULT_OK, data);
		assertEquals(0, page.callbacks.size());

		// Two results arrive for the splash request, yet only one callback is kept, and it carries
		// the splash's data.
		shadowOf(activity).receiveResult(started.intent, shadowOf(splash.get()).getResultCode(), data);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
		assertEquals(1, page.callbacks.size());
		assertEquals("s1 {\"key1\":\"value1\"} " + JSUtil.OK, last());
	}

	@Test
	public void analyticsKeepsKeyAndPages() throws Exception {
		UMengPlugin umeng = new UMengPlugin();
		umeng.initUMeng(page, new JSONArray("[\"u1\",\"KEY\",\"store\"]"));
		assertEquals("u1 {\"androidAppKey\":\"KEY\"} " + JSUtil.OK, last());
		// The channel given as the third argument is stored in AnalyticsConfig.
		assertEquals("store", AnalyticsConfig.channel);
		umeng.onPageStart(page, new JSONArray("[\"u2\",\"home\"]"));
		assertEquals(Arrays.asList("home"), MobclickAgent.openPages);
		// Starting a page also resumes the session with the running activity.
		assertEquals(activity, MobclickAgent.resumed);
		umeng.onPageEnd(page, new JSONArray("[\"u3\",\"home\"]"));
		// onPageEnd answers with the stored app key, not the page name.
		assertEquals("u3 {\"androidAppKey\":\"KEY\"} " + JSUtil.OK, last());
		assertTrue(MobclickAgent.openPages.isEmpty());
	}
}
