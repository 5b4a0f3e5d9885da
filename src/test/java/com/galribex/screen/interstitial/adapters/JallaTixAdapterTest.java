/*
 * Drives a JallaTix interstitial adapter end to end under Robolectric. The manager first requests
 * an ad for key "p" with a Reports sink. The adapter is then loaded into a fresh AdViewRegistry
 * and started through Reports.start, and showInstl puts up a dialog. The test clicks the dialog's
 * first content child and dismisses it, and the reports must read received, display, click,
 * dismiss in that order.
 */
package com.galribex.screen.interstitial.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.galribex.AdViewRegistry;
import com.galribex.Reports;
import com.galribex.adapters.AdViewAdapter;
import com.galribex.manager.AdViewInstlManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JallaTixAdapterTest {

	@Test
	public void waitingShowDisplaysTheReadyPosterAndItsClickAndCloseAreReported() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Reports reports = new Reports();
		AdViewInstlManager manager = AdViewInstlManager.getInstance(activity);
		manager.requestAd(activity, "p", reports);
		AdViewRegistry registry = new AdViewRegistry();
		JallaTixAdapter.load(registry);
		AdViewAdapter adapter = Reports.start(registry, "6_instl", manager, "p");
		adapter.showInstl(activity);
		// Idling the main looper runs the posted show work, so the dialog exists before
		// getLatestDialog reads it.
		shadowOf(Looper.getMainLooper()).idle();

		Dialog poster = ShadowDialog.getLatestDialog();
		((ViewGroup) poster.findViewById(android.R.id.content)).getChildAt(0).performClick();
		poster.dismiss();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Arrays.asList("received p", "display p", "click p", "dismiss p"), reports.lines);
	}
}
