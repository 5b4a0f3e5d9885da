/*
 * Checks JallaTixAdapter end to end. The local server returns one native ad, the adapter
 * registered under 6_native delivers it to Reports, and a click on the wrapped JallaTixAdNative is
 * reported to the listener.
 */
package com.galribex.natives.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.manager.AdViewManager;
import com.galribex.natives.NativeAdInfo;
import com.jallatix.android.JallaTixAdNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class JallaTixAdapterTest {

	@Test
	public void nativeAdsLoadAndTheirClickIsReported() throws Exception {
		LocalServer server = LocalServer.start();
		try {
			server.reply("/native", "[{\"title\":\"T\",\"logo\":\"L\",\"desc\":\"D\",\"image\":\"I\"}]");
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AdViewManager manager = new AdViewManager(activity);
			Reports reports = new Reports();
			manager.requestAd(activity, "jt", 1, reports);
			AdViewRegistry registry = new AdViewRegistry();
			JallaTixAdapter.load(registry);
			Reports.start(registry, "6_native", manager, "jt");

			assertTrue(reports.await("ads jt"));
			NativeAdInfo info = (NativeAdInfo) reports.ads.get(0);
			// The image field of the reply becomes the info's image URL.
			assertEquals("I", info.getImageUrl());
			((JallaTixAdNative) info.getOrigin()).onClick(null);
			// Exactly one click line means the click is reported once and not repeated.
			assertEquals(1, reports.count("click jt"));
		} finally {
			server.stop();
		}
	}
}
