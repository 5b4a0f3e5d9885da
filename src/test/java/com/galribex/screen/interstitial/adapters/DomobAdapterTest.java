/*
 * Checks the interstitial adapter registered as 2_instl. Once the ad is received, a show displays
 * one dialog, a second show does nothing, and dismissing the dialog is reported. A show asked for
 * before the ad is ready is kept and fulfilled once when the ad becomes ready. Reports records the
 * order of listener events for the exact list compare.
 */
package com.galribex.screen.interstitial.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewInstlManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DomobAdapterTest {
	private Activity activity;
	private final Reports reports = new Reports();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AdViewAdapter start(String key) throws Exception {
		// The request registers the listener for this key before the adapter starts, so its events
		// reach Reports.
		AdViewInstlManager.getInstance(activity).requestAd(activity, key, reports);
		AdViewRegistry registry = new AdViewRegistry();
		DomobAdapter.load(registry);
		return Reports.start(registry, "2_instl", AdViewInstlManager.getInstance(activity), key);
	}

	@Test
	public void readyAdIsShownOnceAndItsDismissReported() throws Exception {
		AdViewAdapter adapter = start("d");
		// Idling lets the ad load finish, so the ad is ready before show.
		shadowOf(Looper.getMainLooper()).idle();
		adapter.showInstl(activity);
		// Calling show twice must still give only one display line.
		adapter.showInstl(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("received d", "display d", "dismiss d"), reports.lines);
	}

	@Test
	public void showAskedBeforeReadyShowsOnceWhenReady() throws Exception {
		AdViewAdapter adapter = start("w");
		adapter.showInstl(activity);
		shadowOf(Looper.getMainLooper()).idle();
		// This second show, after the ad was already shown, adds nothing.
		adapter.showInstl(activity);

		assertEquals(Arrays.asList("received w", "display w"), reports.lines);
	}
}
