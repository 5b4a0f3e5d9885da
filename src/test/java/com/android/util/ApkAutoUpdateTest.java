/*
 * Drives ApkAutoUpdate against a local HTTP server that serves a version document and an APK body.
 * A newer version_code raises a dialog on the check thread. Confirming it downloads the APK once
 * and starts an install intent, declining ends the thread without a download, and an equal code
 * shows nothing. The tests poll with short sleeps because the check runs on its own thread, while
 * Robolectric's main looper only advances when it is idled.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ApkAutoUpdateTest {
	private LocalServer server;
	private Activity activity;

	@Before
	public void start() throws IOException {
		server = LocalServer.start();
		// Every test gets the same APK reply; only the version document changes per test.
		server.reply("/app.apk", 200, "application/octet-stream", "APK".getBytes());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Starts a check that finds version 2, waits for its dialog and clicks the given button.
	 * Polling runs up to 100 rounds of 50 ms, about 5 s. The button is looked up as well, since
	 * the dialog can be registered before its buttons exist.
	 */
	private ApkAutoUpdate answer(int button) throws Exception {
		server.reply("/version", "{\"version_code\":2}");
		ApkAutoUpdate update = new ApkAutoUpdate(activity, server.url("/version"), server.url("/app.apk"));
		// Daemon, so a check thread stuck in a dialog cannot keep the JVM alive after the tests.
		update.setDaemon(true);
		// Robolectric can't lay out a window on this thread's looper once the dialog shows: ignore that
		update.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
			}
		});
		update.start();
		AlertDialog dialog = null;
		for (int i = 0; i < 100 && (dialog == null || dialog.getButton(button) == null); i++) {
			Thread.sleep(50);
			dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		}
		// If no dialog appeared within the polling window this throws a NullPointerException,
		// which fails the test.
		dialog.getButton(button).performClick();
		return update;
	}

	@Test
	public void newerVersionAsksThenDownloadsAndInstalls() throws Exception {
		ApkAutoUpdate update = answer(DialogInterface.BUTTON_POSITIVE);
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			// The install start is posted to the main looper, so the looper is idled on each round
			// before the next started activity is read.
			ShadowLooper.idleMainLooper();
			install = shadowOf(activity).getNextStartedActivity();
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Only the prefix of the downloaded file name is fixed; the rest of the name may vary.
		assertTrue(new File(install.getData().getPath()).getName().startsWith("app"));
		assertEquals(1, server.requests("/app.apk").size());
		update.join(5000);
		assertFalse(update.isAlive());
	}

	@Test
	public void declinedUpdateEndsTheCheckThread() throws Exception {
		ApkAutoUpdate update = answer(DialogInterface.BUTTON_NEGATIVE);
		update.join(5000);
		assertFalse(update.isAlive());
		assertEquals(0, server.requests("/app.apk").size());
	}

	@Test
	public void sameVersionAsksNothing() {
		server.reply("/version", "{\"version_code\":1}");
		ApkAutoUpdate update = new ApkAutoUpdate(activity, server.url("/version"), server.url("/app.apk"));
		// The app under test reports version 1, so a server code of 1 is not newer.
		assertEquals(1, update.versionCode);
		// check() runs on the test thread here, so no polling is needed: once it returns, either
		// the dialog exists or it never will.
		update.check();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, server.requests("/version").size());
	}
}
