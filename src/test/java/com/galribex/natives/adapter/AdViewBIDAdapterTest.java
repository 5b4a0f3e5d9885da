/*
 * Checks AdViewBIDAdapter. In one test a bid request to the local server returns two ads, which
 * reach the listener as NativeAdInfo objects; in the other, the conversion step maps image and
 * icon JSON into sizes. The request test registers the adapter's type in a fresh AdViewRegistry,
 * starts it through Reports and waits for the ads line.
 */
package com.galribex.natives.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AdViewBIDAdapterTest {

	@Test
	public void bidAdsReachTheListenerAsNativeAdInfos() throws Exception {
		LocalServer server = LocalServer.start();
		try {
			server.reply("/bid", "[{\"adId\":\"1\",\"title\":\"A\"},{\"adId\":\"2\",\"title\":\"B\"}]");
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AdViewManager manager = new AdViewManager(activity);
			Reports reports = new Reports();
			// The count of 2 passed here must show up as count=2 in the request URI.
			manager.requestAd(activity, "bid", 2, reports);
			AdViewRegistry registry = new AdViewRegistry();
			// load registers the adapter so that newAdapter can build it by the 998_native type.
			AdViewBIDAdapter.load(registry);
			Reports.start(registry, "998_native", manager, "bid");

			assertTrue(reports.await("ads bid"));
			// Order is kept: the second array element becomes the second info.
			assertEquals("B", ((NativeAdInfo) reports.ads.get(1)).getTitle());
			assertTrue(server.requests("/bid").get(0).uri.contains("count=2"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void conversionTakesTheFirstImageAndABadEntryDropsTheList() {
		HashMap<String, String> ad = new HashMap<String, String>();
		ad.put("images", "[{\"url\":\"first\",\"w\":320,\"h\":50},{\"url\":\"second\"}]");
		ad.put("icon", "{\"url\":\"i\",\"w\":64,\"h\":48}");
		// Only the first image is used, and its w and h become the image size; the icon JSON gives
		// the icon size.
		NativeAdInfo info = (NativeAdInfo) new AdViewBIDAdapter().toNativeInfoList(Arrays.asList(ad)).get(0);
		assertEquals("first", info.getImageUrl());
		assertEquals(320, info.getImageWidth());
		assertEquals(Arrays.asList(50, 64, 48), Arrays.asList(info.getImageHeight(), info.getIconWidth(), info.getIconHeight()));

		HashMap<String, String> bad = new HashMap<String, String>();
		bad.put("icon", "not json");
		List both = Arrays.asList(ad, bad);
		// One unparseable icon makes the whole conversion return null, not a shorter list.
		assertNull(new AdViewBIDAdapter().toNativeInfoList(both));
	}
}
