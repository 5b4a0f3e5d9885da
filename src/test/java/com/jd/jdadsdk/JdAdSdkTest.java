/*
 * Drives the JD ad SDK classes against LocalServer. It covers banner load, display, rotation and
 * close; the modal dialog; native ads with impression and click; a single retry after failure;
 * fetching slot config with its default fallback; and the in-app browser's link handling. Each
 * test gets a fresh server and activity. await polls the main looper so that callbacks posted from
 * background requests run.
 */
package com.jd.jdadsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.jd.ui.AdWebView;
import com.jd.util.AdConfigStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class JdAdSdkTest {
	/**
	 * Response code 1000 with shared html and two ads; only the first ad has a trackUrl, and that
	 * URL is what the impression test expects fetched.
	 */
	static final String AD = "{\"code\":1000,\"html\":\"<b>ad</b>\",\"ads\":["
			+ "{\"id\":7,\"title\":\"T1\",\"url\":\"http://ccc.x.adnet.example/c1\",\"trackUrl\":[\"http://t.adnet.example/imp1\"]},"
			+ "{\"id\":8,\"title\":\"T2\",\"url\":\"http://ccc.x.adnet.example/c2\"}]}";
	/**
	 * P1 turns app ads off and has two launch properties; default supplies the values for slots
	 * that have no entry of their own.
	 */
	static final String CONFIG = "{\"P1\":{\"intervalTime\":1000,\"jdTurnon\":true,\"appTurnon\":false,\"launchProperty\":[\"a\",\"b\"]},"
			+ "\"default\":{\"intervalTime\":30000,\"jdTurnon\":true,\"appTurnon\":true,\"launchProperty\":[\"c\"]}}";

	LocalServer server;
	Activity activity;
	/**
	 * Filled by nativeListener with ad titles or "failed <code>" strings, so tests can wait on its
	 * size.
	 */
	final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Polls every 20 ms, running the main looper each time, and fails the test once 8 s pass
	 * without done holding.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 8000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	NativeAdListener nativeListener() {
		return new NativeAdListener() {
			public void onLoadAd(List<NativeAdRef> ads) {
				for (NativeAdRef ad : ads) events.add(ad.getTitle());
			}

			public void onLoadFailed(int errorCode) {
				events.add("failed " + errorCode);
			}
		};
	}

	@Test
	public void bannerLoadsShowsRefreshesRotatesAndCloses() throws Exception {
		server.reply("/adx/sdk", AD);
		// Stores a 1000 ms interval for slot B before the banner is built.
		AdConfigStore.getInstance().putLong(activity, "B", "intervalTime", 1000);
		JDBannerAdView banner = new JDBannerAdView(activity, "B", JDBannerAdView.Banner_320_50);
		// Child 1 of the banner root is the close button; the flipper is reached through
		// adViewFlipper.
		View close = ((ViewGroup) banner.getView()).getChildAt(1);
		banner.loadAds();
		// Three rounds: each waits for flipper child i to reach state 1, checks it loaded the ad
		// html, fakes the page finish, then expects state 4 and that child displayed.
		for (int i = 0; i < 3; i++) {
			AdWebView web = (AdWebView) banner.adViewFlipper.getChildAt(i);
			await(() -> web.getState() == 1);
			assertEquals("<b>ad</b>", shadowOf(web).getLastLoadData().data);
			shadowOf(web).getWebViewClient().onPageFinished(web, null);
			assertEquals(4, web.getState());
			assertEquals(i, banner.adViewFlipper.getDisplayedChild());
		}
		assertEquals(View.VISIBLE, close.getVisibility());
		// Delivering LOOP_VIEW directly moves the flipper from child 2 back to child 0.
		banner.mHandler.handleMessage(Message.obtain(banner.mHandler, JDBannerAdView.LOOP_VIEW));
		assertEquals(0, banner.adViewFlipper.getDisplayedChild());
		// Closing drops the banner's view and clears its timer.
		close.performClick();
		assertNull(banner.getView());
		assertNull(banner.mTimer);
	}

	@Test
	public void modalLoadsShowsAndCloses() throws Exception {
		server.reply("/adx/sdk", AD);
		JDModalAdView modal = new JDModalAdView(activity, "M", JDModalAdView.Modal_320_480);
		modal.loadAds();
		// The close button's parent holds the ad web view as child 0.
		AdWebView web = (AdWebView) ((ViewGroup) modal.mImageButton.getParent()).getChildAt(0);
		// Waits until the response html is loaded before faking the page finish and showing the
		// dialog.
		await(() -> shadowOf(web).getLastLoadData() != null);
		shadowOf(web).getWebViewClient().onPageFinished(web, null);
		modal.show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		modal.mImageButton.performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Joins the width and height params as "WxH" so they compare with the size string.
	 */
	static String size(JSONObject p) {
		return p.optString("width") + "x" + p.optString("height");
	}

	@Test
	public void adSizesFollowTheSizeString() {
		for (String s : new String[] { "320x48", "320x50", "480x75", "640x100" })
			assertEquals(s, size(new JDBannerAdView(activity, "B", s).getAdParams()));
		for (String s : new String[] { "320x480", "600x500", "640x960" })
			assertEquals(s, size(new JDModalAdView(activity, "M", s).getAdParams()));
		float d = activity.getResources().getDisplayMetrics().density;
		// The layout width is the ad width scaled by density: 640 at density 1.5 gives 960 pixels.
		assertEquals((int) (640 * d), new JDBannerAdView(activity, "B", "640x100").getView().getLayoutParams().width);
	}

	@Test
	public void nativeAdsLoadReportImpressionAndOpenClick() throws Exception {
		server.reply("/adx/sdk", AD).reply("/imp1", "ok");
		final List<NativeAdRef> got = new ArrayList<NativeAdRef>();
		new NativeAd(activity, "N", new NativeAdListener() {
			public void onLoadAd(List<NativeAdRef> ads) {
				got.addAll(ads);
			}

			public void onLoadFailed(int errorCode) {
			}
		}).loadAd(2, 50);
		await(() -> got.size() == 2);
		assertEquals("T1", got.get(0).getTitle());
		// A size argument of 50 goes out as width "80", and the count goes out as given.
		JSONObject sent = new JSONObject(server.requests("/adx/sdk").get(0).body);
		assertEquals("80", sent.getString("width"));
		assertEquals(2, sent.getInt("count"));
		// doShowReport fetches the first ad's trackUrl; the second ad has none.
		got.get(0).doShowReport(activity);
		await(() -> server.requests("/imp1").size() == 1);
		// The click opens JDAdBrowser on the ad url with openMode 1.
		got.get(1).onClicked(new View(activity));
		Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(JDAdBrowser.class.getName(), next.getComponent().getClassName());
		assertEquals("http://ccc.x.adnet.example/c2", next.getStringExtra("url"));
		assertEquals(1, next.getIntExtra("openMode", -1));
	}

	@Test
	public void nativeCountOutOfRangeDoesNothingAndSizeIsCapped() throws Exception {
		server.reply("/adx/sdk", AD);
		NativeAd ad = new NativeAd(activity, "N", nativeListener());
		// Counts 0 and 21 send nothing, so only the third call reaches the server; events reaches
		// 2 from the two titles, and size 700 is capped at width 640.
		ad.loadAd(0, 100);
		ad.loadAd(21, 100);
		ad.loadAd(1, 700);
		await(() -> events.size() == 2);
		assertEquals(1, server.requests("/adx/sdk").size());
		assertEquals("640", new JSONObject(server.requests("/adx/sdk").get(0).body).getString("width"));
	}

	@Test
	public void failedRequestIsRetriedOnceLater() throws Exception {
		// Code 1001 is reported to onLoadFailed as a failure.
		server.reply("/adx/sdk", "{\"code\":1001}");
		new NativeAd(activity, "N", nativeListener()).loadAd(1, 100);
		await(() -> events.size() == 1);
		assertEquals("failed 1001", events.get(0));
		// Advancing by RELOAD_DELAY fires the single retry, which fails again; a second
		// RELOAD_DELAY brings no third request.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAds.RELOAD_DELAY));
		await(() -> events.size() == 2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BaseAds.RELOAD_DELAY));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, server.requests("/adx/sdk").size());
	}

	@Test
	public void slotConfigIsFetchedAndCloseImageLoads() throws Exception {
		server.reply("/adx/config", CONFIG);
		// Building a NativeAd for P1 fetches /adx/config; the wait ends once P1's interval is
		// stored.
		new NativeAd(activity, "P1", nativeListener());
		await(() -> AdConfigStore.getInstance().getLong(activity, "P1", "intervalTime") == 1000);
		// P1 has appTurnon false, so ads are off for it.
		assertFalse(AdSwitch.getInstance().isAdEnabled(activity, "P1"));
		assertEquals(24, AdResources.loadAssetDrawable(activity, "jd_banner_close.png").getBitmap().getWidth());
	}

	@Test
	public void slotWithoutOwnEntryTakesDefault() {
		// Calls the callback directly; P2 has no entry of its own, so the default values are
		// stored for it.
		new AdConfigCallback("P2", activity).onSuccess(CONFIG);
		AdConfigStore store = AdConfigStore.getInstance();
		assertEquals(30000, store.getLong(activity, "P2", "intervalTime"));
		assertEquals("c", store.prepare(activity, "P2").getString("launchProperty", null));
		assertTrue(AdSwitch.getInstance().isAdEnabled(activity, "P2"));
		new AdConfigCallback("P1", activity).onSuccess(CONFIG);
		// A launchProperty array is stored with its items joined by ";".
		assertEquals("a;b", store.prepare(activity, "P1").getString("launchProperty", null));
		new AdConfigCallback("P3", activity).onSuccess("{\"P3\":{\"intervalTime\":5000}}");
		assertEquals(5000, store.getLong(activity, "P3", "intervalTime"));
		// With neither its own entry nor a default, nothing is stored for P4 and getLong returns
		// 0.
		new AdConfigCallback("P4", activity).onSuccess("{\"P3\":{}}");
		assertEquals(0, store.getLong(activity, "P4", "intervalTime"));
	}

	/**
	 * Starts the in-app browser on the click url with the given openMode.
	 */
	JDAdBrowser browser(int mode) {
		Intent i = new Intent(activity, JDAdBrowser.class).putExtra("url", "http://ccc.x.adnet.example/c1").putExtra("openMode", mode);
		return Robolectric.buildActivity(JDAdBrowser.class, i).setup().get();
	}

	@Test
	public void clickBrowserHandsLandingPageOnAndCloses() {
		JDAdBrowser b = browser(1);
		WebViewClient client = shadowOf(b.webView).getWebViewClient();
		// In mode 1 the union-click url loads in this view, while any other url opens a new
		// JDAdBrowser in mode 0 and this browser finishes within a second.
		assertFalse(client.shouldOverrideUrlLoading(b.webView, "http://union-click.adnet.example/r"));
		assertTrue(client.shouldOverrideUrlLoading(b.webView, "http://shop.example/item"));
		Intent next = shadowOf(b).getNextStartedActivity();
		assertEquals("http://shop.example/item", next.getStringExtra("url"));
		assertEquals(0, next.getIntExtra("openMode", -1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(b.isFinishing());
		// In mode 1, a load error on the main url hides the web view.
		client.onReceivedError(b.webView, -2, "down", "http://ccc.x.adnet.example/c1");
		assertEquals(View.GONE, b.webView.getVisibility());
	}

	@Test
	public void landingBrowserFollowsLinksItself() {
		JDAdBrowser b = browser(0);
		WebViewClient client = shadowOf(b.webView).getWebViewClient();
		// Mode 0 loads every link itself and keeps the web view visible on error.
		assertFalse(client.shouldOverrideUrlLoading(b.webView, "http://shop.example/item"));
		assertNull(shadowOf(b).getNextStartedActivity());
		client.onReceivedError(b.webView, -2, "down", "http://shop.example/item");
		assertEquals(View.VISIBLE, b.webView.getVisibility());
	}
}
