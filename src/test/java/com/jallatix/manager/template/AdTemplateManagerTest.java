package com.jallatix.manager.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdTemplateManagerTest {
	static final String TPL = "http://cdn.adnet.example/tpl/banner.html";
	LocalServer server;
	JSONObject event;
	final Observer observer = new Observer() {
		public void update(Observable o, Object data) {
			event = (JSONObject) data;
		}
	};

	@Before
	public void setUp() throws Exception {
		MainThreadPoster.setContext(RuntimeEnvironment.getApplication());
		server = LocalServer.start().reply("/tpl/", "<html>tpl</html>").reply("/img/a.png", "A").reply("/img/b.png", "B");
		AdTemplateManager.getInstance().addObserver(observer);
	}

	@After
	public void tearDown() {
		AdTemplateManager.getInstance().deleteObserver(observer);
		server.stop();
	}

	JSONObject preload(String slot, String meta) throws InterruptedException {
		AdTemplateManager.getInstance().preloadTemplate(slot, TPL, meta);
		for (int t = 0; t < 300 && event == null; t++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(event);
		return event;
	}

	@Test
	public void templateAndCacheItemsDownloadThenScriptsReachTheWebView() throws Exception {
		String a = "http://cdn.adnet.example/img/a.png", b = "http://cdn.adnet.example/img/b.png";
		JSONObject result = preload("slot-1", "{\"cache_items\":[\"logo\",\"img.url\"],\"logo\":\"" + a + "\",\"img\":{\"url\":\"" + b + "\"}}");
		assertEquals("downloadSuccess", result.getString("action"));
		assertEquals("slot-1", result.getString("token"));
		assertEquals("<html>tpl</html>", FileUtils.readText(new File(result.getString("msg"))));
		assertEquals("A", FileUtils.readText(new File(AdTemplateManager.getCachePath(a))));
		assertEquals("B", FileUtils.readText(new File(AdTemplateManager.getCachePath(b))));

		WebViewCache.create("slot-1");
		AdTemplateManager.getInstance().sendReady("slot-1", "tpl", new JSONArray().put(new JSONObject()), "slot-1", "tok",
				0, 1, 320, 50, 1, 1, "");
		shadowOf(Looper.getMainLooper()).idle();
		String js = shadowOf(WebViewCache.getWebView("slot-1")).getLastLoadedUrl();
		assertTrue(js.startsWith("javascript:window.view.ready({"));
		JSONObject sent = new JSONObject(js.substring("javascript:window.view.ready(".length(), js.length() - 2));
		assertEquals(AdTemplateManager.getCachePath(b), sent.getJSONObject("cache").getString(b));
		assertEquals(320, sent.getJSONObject("slotData").getInt("adWidth"));

		AdTemplateManager.getInstance().setFrame("slot-1", 300, 250);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:window.view.setWebViewFrame({\"width\":300,\"height\":250});",
				shadowOf(WebViewCache.getWebView("slot-1")).getLastLoadedUrl());
		WebViewCache.remove("slot-1");
	}

	@Test
	public void failedCacheItemIsReportedWithItsUrl() throws Exception {
		String missing = "http://cdn.adnet.example/none.png";
		JSONObject result = preload("slot-2", "{\"cache_items\":[\"logo\"],\"logo\":\"" + missing + "\"}");
		assertEquals("downloadFail", result.getString("action"));
		assertEquals("404", result.getString("msg"));
		assertEquals(missing, result.getString("url"));
	}
}
