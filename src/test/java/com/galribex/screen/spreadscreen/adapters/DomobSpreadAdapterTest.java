/*
 * Checks that the Domob spread adapter puts its splash into the caller's FrameLayout and takes it
 * out once the splash's show time has passed. The manager request binds key "s", the group and a
 * Reports sink before the adapter is started from the registry.
 */
package com.galribex.screen.spreadscreen.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import cn.domob.android.ads.RTSplashAd;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.manager.AdViewSpreadManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DomobSpreadAdapterTest {

	@Test
	public void splashIsShownInTheSpreadViewGroupThenCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Reports reports = new Reports();
		FrameLayout group = new FrameLayout(activity);
		AdViewSpreadManager manager = AdViewSpreadManager.getInstance(activity);
		manager.request(activity, "s", group, reports);
		AdViewRegistry registry = new AdViewRegistry();
		DomobSpreadAdapter.load(registry);
		Reports.start(registry, "2_spread", manager, "s");
		shadowOf(Looper.getMainLooper()).idle();
		// The group holds two children once the posted work runs. Advancing the clock by
		// RTSplashAd.SHOW_MILLIS leaves one child, with reports received, display, close.
		assertEquals(2, group.getChildCount());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RTSplashAd.SHOW_MILLIS));
		assertEquals(1, group.getChildCount());
		assertEquals(Arrays.asList("received s", "display s", "close s"), reports.lines);
	}
}
