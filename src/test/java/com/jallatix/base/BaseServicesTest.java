/*
 * Exercises several base services against a Robolectric application. It covers writing, unzipping
 * and recursively deleting files, and turning the last known network location into JSON. It also
 * covers mapping system broadcasts to JSON events on an Observable, and deleting cache files older
 * than three days under the path manager's cache directory. setUp hands MainThreadPoster the
 * application context before each test.
 */
package com.jallatix.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.jallatix.base.broadcast.BroadcastObserver;
import com.jallatix.base.core.MainThreadPoster;
import com.jallatix.base.file.FileUtils;
import com.jallatix.base.location.LocationHelper;
import com.jallatix.manager.cache.CacheCleaner;
import com.jallatix.manager.storage.PathManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Files, location, system broadcasts, cache cleaning and paths. */
@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		MainThreadPoster.setContext(app);
	}

	@Test
	public void writesReadsUnzipsAndDeletes() throws Exception {
		File text = new File(tmp.getRoot(), "a/b/note.txt");
		// The folders a/b do not exist beforehand, so writeText has to create them. The second
		// write, with append false, replaces the first, leaving only "second".
		FileUtils.writeText(text, "first", false);
		FileUtils.writeText(text, "second", false);
		assertEquals("second", FileUtils.readText(text));

		File zip = tmp.newFile("t.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		// A directory entry followed by a file inside it; unzip has to rebuild img/logo.txt under
		// the target directory.
		out.putNextEntry(new ZipEntry("img/"));
		out.putNextEntry(new ZipEntry("img/logo.txt"));
		out.write("logo".getBytes("UTF-8"));
		out.close();
		File dir = new File(tmp.getRoot(), "unzipped");
		FileUtils.unzip(zip, dir);
		assertEquals("logo", FileUtils.readText(new File(dir, "img/logo.txt")));

		// deleteRecursively returns true and removes the non-empty directory itself, not only its
		// contents.
		assertTrue(FileUtils.deleteRecursively(dir));
		assertFalse(dir.exists());
	}

	@Test
	public void lastKnownLocationBecomesJsonOnlyWithPermission() throws Exception {
		LocationHelper helper = LocationHelper.getInstance();
		// Without the location permission the JSON is still built, with latitude as the string
		// "0".
		assertEquals("0", helper.getLocationJson().getString("latitude"));

		// Granting coarse location and setting a last known network fix makes the next call report
		// 31.2 and 121.5.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location network = new Location(LocationManager.NETWORK_PROVIDER);
		network.setLatitude(31.2);
		network.setLongitude(121.5);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
		JSONObject json = helper.getLocationJson();
		assertEquals(31.2, json.getDouble("latitude"), 1e-9);
		assertEquals(121.5, json.getDouble("longitude"), 1e-9);
		// a request after the one-minute timeout starts the updates again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		// The listener count after the timeout is the baseline; one more getLocationJson has to
		// register exactly one new update listener.
		int stopped = shadowOf(lm).getRequestLocationUpdateListeners().size();
		helper.getLocationJson();
		assertEquals(stopped + 1, shadowOf(lm).getRequestLocationUpdateListeners().size());
	}

	@Test
	public void systemBroadcastsBecomeEvents() {
		final List<String> events = new ArrayList<String>();
		BroadcastObserver.getInstance().addObserver(new Observer() {
			public void update(Observable o, Object event) {
				events.add(event.toString());
			}
		});
		// Three broadcasts become actions 1, 2 and 6. A package added broadcast carries the name
		// taken from the package: URI, and connectivity carries an nws field. The notification
		// error click forwards notifactionId and url.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		app.sendBroadcast(new Intent("com.adsage.sdk.dlplugin.notification_error_click_action").putExtra("notifactionId", 9L).putExtra("url", "http://a.example/x.apk"));
		// Idle so that receivers delivered on the main looper have run before the events are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("{\"action\":1,\"pkgname\":\"com.example.game\"}", events.get(0));
		assertTrue(events.get(1).startsWith("{\"action\":2,\"nws\":"));
		// org.json escapes forward slashes in toString, which is why the url shows backslashes.
		assertEquals("{\"action\":6,\"notifactionId\":9,\"url\":\"http:\\/\\/a.example\\/x.apk\"}", events.get(2));
		// Exactly three events: nothing else reached the observer.
		assertEquals(3, events.size());
	}

	@Test
	public void filesOlderThanThreeDaysAreDeleted() throws Exception {
		String cacheDir = PathManager.getInstance().getCacheDir();
		assertTrue(cacheDir.endsWith("/MSageCore/Cache/"));
		File old = new File(cacheDir, "sub/old.png"), fresh = new File(cacheDir, "fresh.png");
		old.getParentFile().mkdirs();
		old.createNewFile();
		fresh.createNewFile();
		// Four days back is 4 × 24 × 60 × 60 × 1000 = 345,600,000 ms, past the three-day limit,
		// while the fresh file keeps its current time. The old file sits in a subfolder, so the
		// cleaner has to walk subdirectories.
		old.setLastModified(System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000);
		new CacheCleaner().run();
		assertFalse(old.exists());
		assertTrue(fresh.exists());
	}
}
