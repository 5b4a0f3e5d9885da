/*
 * Checks that AdTemplateManager downloads a slot's template and every file named in cache_items,
 * tells an Observer when it is done, and later sends the cache map and slot data to the slot's web
 * view as a javascript ready call. LocalServer replies to each path. The test idles the main
 * looper until the observer has stored an event, then reads the downloaded files back.
 * WebViewCache must hold a web view for the slot before sendReady, because the script is read from
 * that view.
 */
package com.jallatix.manager.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.file.FileUtils;
import com.jallatix.manager.adbridge.WebViewCache;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdTemplateManagerTest {
	/**
	 * Holds the last notification payload and stays null until the manager notifies, which is what
	 * ends the wait loop.
	 */
	JSONObject event;

	@Test
	public void templateAndCacheItemsDownloadThenScriptsReachTheWebView() throws Exception {
		// Gives MainThreadPoster the application context before any manager call that posts
		// through it.
		MainThreadPoster.setContext(RuntimeEnvironment.getApplication());
		LocalServer server = LocalServer.start().reply("/tpl/", "<html>tpl</html>").reply("/img/a.png", "A").reply("/img/b.png", "B");
		Observer observer = new Observer() {
			public void update(Observable o, Object data) {
				event = (JSONObject) data;
			}
		};
		AdTemplateManager manager = AdTemplateManager.getInstance();
		manager.addObserver(observer);
		String a = "http://cdn.adnet.example/img/a.png", b = "http://cdn.adnet.example/img/b.png";
		// one plain and one dotted cache item
		manager.preloadTemplate("slot-1", "http://cdn.adnet.example/tpl/banner.html",
				"{\"cache_items\":[\"logo\",\"img.url\"],\"logo\":\"" + a + "\",\"img\":{\"url\":\"" + b + "\"}}");
		// Waits at most 300 × 50 ms = 15 s, idling the main looper each round so that posted
		// notifications get to run.
		for (int t = 0; t < 300 && event == null; t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		manager.deleteObserver(observer);
		server.stop();
		assertEquals("downloadSuccess", event.getString("action"));
		// The msg field carries the local path of the downloaded template.
		assertEquals("<html>tpl</html>", FileUtils.readText(new File(event.getString("msg"))));
		// getCachePath maps each cache item URL to its local file; the plain key logo and the
		// dotted path img.url were both fetched.
		assertEquals("A", FileUtils.readText(new File(AdTemplateManager.getCachePath(a))));
		assertEquals("B", FileUtils.readText(new File(AdTemplateManager.getCachePath(b))));

		WebViewCache.create("slot-1");
		manager.sendReady("slot-1", "tpl", new JSONArray().put(new JSONObject()), "slot-1", "tok", 0, 1, 320, 50, 1, 1, "");
		shadowOf(Looper.getMainLooper()).idle();
		String js = shadowOf(WebViewCache.getWebView("slot-1")).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:window.view.ready({"));
		// Cuts off the call prefix and the two closing characters, leaving only the JSON object
		// that was passed.
		JSONObject sent = new JSONObject(js.substring("javascript:window.view.ready(".length(), js.length() - 2));
		// The cache map is keyed by remote URL and gives the local path for each.
		assertEquals(AdTemplateManager.getCachePath(b), sent.getJSONObject("cache").getString(b));
		assertEquals(320, sent.getJSONObject("slotData").getInt("adWidth"));
		WebViewCache.remove("slot-1");
	}
}
