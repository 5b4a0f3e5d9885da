/*
 * Drives AdView through TestAdView, which records handled ad data and view messages in notices and
 * turns clickAd into sendClick plus adClick. Ads are fed straight into mDEListener, and bridge
 * commands go through onWebViewChangedListener. A local server replies with an empty body and
 * records requests. waitFor polls a condition while idling the main looper, so asynchronous tracks
 * and posted messages can be awaited.
 */
package com.jallatix.manager.adbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.jallatix.manager.AdActionDispatcher;
import com.jallatix.manager.config.AdResponseParser;
import com.jallatix.manager.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewTest {
	static final String LPG = "http://lp.adnet.example/game";

	static class TestAdView extends AdView {
		final List<String> notices = new ArrayList<String>();

		TestAdView(Context context) {
			super(context, "slot-token", DISPLAY_TYPE_BANNER);
		}

		/**
		 * Runs the base handling, then analyticalDE, then records "de" plus the template; the
		 * first test expects this entry first in notices.
		 */
		protected void handleDe(JSONArray datas, JSONObject item, String template) {
			super.handleDe(datas, item, template);
			analyticalDE(item, template);
			notices.add("de " + template);
		}

		protected void clickAd() {
			sendClick();
			adClick();
		}

		/**
		 * Records msg.what plus msg.obj when set, giving entries such as "3 5001:analytical de
		 * json failed".
		 */
		protected void handleViewMessage(Message msg) {
			notices.add(msg.what + (msg.obj == null ? "" : " " + msg.obj));
		}
	}

	Application app;
	LocalServer server;
	TestAdView view;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = LocalServer.start().reply("/", "");
		view = new TestAdView(app);
	}

	@After
	public void tearDown() {
		view.destroyAdView();
		server.stop();
	}

	/**
	 * Checks up to 300 times, 50 ms apart (about 15 seconds), idling the main looper between
	 * checks, then asserts the condition once more.
	 */
	void waitFor(Callable<Boolean> condition) throws Exception {
		for (int t = 0; t < 300 && !condition.call(); t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	void waitForRequest(final String part) throws Exception {
		waitFor(() -> !server.requests(part).isEmpty());
	}

	/**
	 * One ad whose tracking URLs hold the {#token#}, {#agid#} and {#clipos#} placeholders. The
	 * single quotes are swapped for double quotes to make valid JSON.
	 */
	void feedAd(String lpg) throws Exception {
		JSONObject ad = new JSONObject(("{'token':'t1','dsp_type':1,'gp':{'gid':7,'act':1},'cam':{'camid':3},'ad':{'cid':5,'lpg':'"
				+ lpg + "','ext':{'pack':'com.example.game'},'mon':{'imp':['http://track.adnet.example/imp?token={#token#}&agid={#agid#}'],"
				+ "'cli':['http://track.adnet.example/cli?token={#token#}&pos={#clipos#}']}}}").replace('\'', '"'));
		view.mDEListener.onRequestComplete(null, new JSONObject().put("template", "tpl").put("data", new JSONArray().put(ad)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bridgeCommandsShowClickAndCloseTheAd() throws Exception {
		feedAd(LPG);
		// impAd for token t1 fires the impression track with token=t1, and agid=7 taken from
		// gp.gid.
		view.onWebViewChangedListener.onCommand("impAd", "{\"token\":\"t1\"}");
		waitForRequest("/imp?token=t1&agid=7");
		view.onWebViewChangedListener.onCommand("clickAd",
				"{\"touchDetail\":{\"touchClientX\":\"12\",\"touchClientY\":\"34\",\"touchTime\":\"99\"}}");
		// Touch coordinates 12 and 34 fill clipos as 12+34, and the landing page then opens in
		// JallaTixActivity.
		waitForRequest("/cli?token=t1&pos=12+34");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jallatix.android.JallaTixActivity", page.getComponent().getClassName());
		assertEquals(LPG, page.getDataString());

		// getWebViewFrame needs a web view, so one is created from the cache under the slot id;
		// its answer is loaded as a URL containing setWebViewFrame.
		view.mWebView = WebViewCache.create(view.mSlotId);
		view.onWebViewChangedListener.onCommand("getWebViewFrame", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(view.mWebView.getView()).getLastLoadedUrl().contains("setWebViewFrame"));
		view.onWebViewChangedListener.onCommand("closeAd", "");
		shadowOf(Looper.getMainLooper()).idle();
		// The handled ad, then view messages 1, 2 and 6 in the order they were posted.
		assertEquals("[de tpl, 1, 2, 6]", view.notices.toString());
	}

	@Test
	public void clickActionFollowsTheAdType() throws Exception {
		// The ad's lpg of 10086 serves as the number for CALL, giving tel:10086.
		feedAd("10086");
		view.mAdAction = AdView.CALL;
		view.adClick();
		assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
		view.mAdAction = AdView.SMS;
		view.mSmsNumbers = "10086";
		view.mSmsContent = "hi";
		view.adClick();
		assertEquals("hi", shadowOf(app).getNextStartedActivity().getStringExtra("sms_body"));
		view.mLandingPage = LPG;
		view.mAdAction = AdView.BROWSER;
		view.adClick();
		// BROWSER starts an intent with no component.
		assertEquals(null, shadowOf(app).getNextStartedActivity().getComponent());
		// no app takes the deep link: the track says 0 and the landing page opens, also as the first click
		AdActionDispatcher.getInstance().activityClass = null;
		view.mAdAction = AdView.DEEPLINK;
		view.mAppScheme = "gameapp://open";
		view.adClick();
		waitForRequest("ver=DL_1&event=0&token=t1");
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(LPG, page.getDataString());
		assertEquals("com.jallatix.android.JallaTixActivity", page.getComponent().getClassName());
		view.mAdAction = AdView.DOWNLOAD;
		view.adClick();
		// DOWNLOAD registers a task keyed by the landing page URL and fetches that URL from the
		// server.
		assertNotNull(DownloadManager.getInstance().getTask(LPG));
		waitForRequest("lp.adnet.example/game");
	}

	@Test
	public void eachViewKeepsItsOwnContextAndMessagesOutliveNoView() throws Exception {
		final List<Intent> started = new ArrayList<Intent>();
		TestAdView own = new TestAdView(new ContextWrapper(app) {
			public void startActivity(Intent intent) {
				started.add(intent);
			}
		});
		// A second view on the application context must not take over the first view's context, so
		// only the wrapper sees the start.
		new TestAdView(app);
		own.mAdAction = AdView.BROWSER;
		own.mLandingPage = LPG;
		own.adClick();
		assertEquals(1, started.size());
		// A handler built with a null view has to take a message without throwing.
		new AdMessageHandler(null).handleMessage(Message.obtain(null, 0));
	}

	@Test
	public void failedAdRequestsSendErrorTracks() throws Exception {
		// Each failure gives its own track event: a body that is not JSON gives 5001, a 500 status
		// gives 6002, and a reply slower than the read timeout gives 6003.
		server.reply("/sdk_j/default.js", "not json");
		AdResponseParser.getInstance().load(null, view.mDEListener);
		waitForRequest("event=5001");
		server.reply("/sdk_j/default.js", 500, "text/plain", new byte[0]);
		AdResponseParser.getInstance().load(null, view.mDEListener);
		waitForRequest("event=6002");
		// answers after the 5 s read timeout
		server.on("/sdk_j/default.js", ex -> {
			try {
				Thread.sleep(6000);
			} catch (InterruptedException e) {
			}
		});
		AdResponseParser.getInstance().load(null, view.mDEListener);
		waitForRequest("event=6003");
		// All three error messages have to arrive as view messages with what 3, followed by the
		// code and reason.
		waitFor(() -> view.notices.size() == 3);
		assertEquals("[3 5001:analytical de json failed, 3 6002:500, 3 6003:de time out]", view.notices.toString());
	}

	@Test
	public void templateDownloadResultsReachTheView() throws Exception {
		// downloadSuccess for this view's slot token stores msg as the local template path and
		// sends a track with ver=M0_1.
		view.update(null, new JSONObject().put("action", "downloadSuccess").put("token", view.mSlotId).put("msg", "/tpl/local.html"));
		assertEquals("/tpl/local.html", view.mLocalTemp);
		waitForRequest("ver=M0_1");
		view.update(null, new JSONObject().put("action", "downloadFail").put("token", view.mSlotId).put("msg", "404")
				.put("url", "http://cdn.adnet.example/a.png"));
		// downloadFail sends event 5002 with the error and the url form-encoded, so the comma and
		// colon show as %2C and %3A.
		waitForRequest("event=5002&aid=0&err=404%2Curl%3Ahttp");
		assertEquals("[3 5002:404]", view.notices.toString());
	}
}
