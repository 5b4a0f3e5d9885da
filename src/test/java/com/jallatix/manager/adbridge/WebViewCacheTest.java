/*
 * Tests WebViewCache, which keeps BrowserViews under string ids and launches them for a caller
 * activity. A type 1 view starts the host activity named by the caller and sits in a FrameLayout
 * sized from its bounds. It is laid out again on rotation and leaves the cache on back. A view
 * created with no type opens in a WebViewDialog, while types 2 and 3 start nothing.
 */
package com.jallatix.manager.adbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.jallatix.android.JallaTixActivity;
import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.webview.BrowserView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewCacheTest {
	static final String HOST = "com.jallatix.android.JallaTixActivity";
	Application app;
	Activity caller;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		MainThreadPoster.setContext(app);
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void launchedViewIsHostedRotatedAndRemovedOnBack() {
		BrowserView view = WebViewCache.create("w1", 1).getView();
		view.setType(1);
		// Bounds from 10,20 to 330,500 give 320 by 480 with a top of 20. Portrait uses width 320;
		// landscape swaps to 480 by 320 and keeps the top margin of 20.
		view.setBounds(new Rect(10, 20, 330, 500));
		WebViewCache.launch(caller, "w1", HOST);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(HOST, started.getComponent().getClassName());
		assertEquals("w1", started.getStringExtra("webview_id"));

		// Built from the started intent, the host finds view w1 through the webview_id extra and
		// puts it in a FrameLayout of its own.
		JallaTixActivity host = Robolectric.buildActivity(JallaTixActivity.class, started).setup().get();
		assertSame(host, ((FrameLayout) view.getParent()).getContext());
		assertEquals(320, view.getLayoutParams().width);
		Configuration landscape = new Configuration(host.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		host.onConfigurationChanged(landscape);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(480, lp.width);
		assertEquals(320, lp.height);
		assertEquals(20, lp.topMargin);

		// Back removes w1 from the cache and finishes the host.
		host.onBackPressed();
		assertFalse(WebViewCache.hasView("w1"));
		assertTrue(host.isFinishing());
	}

	@Test
	public void launchOpensByType() {
		WebViewCache.create("dialog");
		WebViewCache.launch(caller, "dialog", HOST);
		WebViewDialog dialog = (WebViewDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.onBackPressed();
		assertFalse(WebViewCache.hasView("dialog"));
		assertFalse(dialog.isShowing());

		WebViewCache.create("none").getView().setType(2);
		WebViewCache.launch(caller, "none", HOST);
		WebViewCache.create("unknown").getView().setType(3);
		// Type 3 with a host class that does not exist starts nothing either, and no new dialog
		// appears.
		WebViewCache.launch(caller, "unknown", "com.example.NotThere");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}
}
