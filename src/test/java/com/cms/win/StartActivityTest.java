/*
 * Runs StartActivity under Robolectric and checks the launch of the bundled web app. Files are
 * unpacked to apps/win/www, the splash hides, the page loads index.html and the runtime is marked
 * running. The start helper is public and static so PluginsTest can reuse it to reach the launch
 * page. Other tests cover a manifest that keeps the splash up past its timeout, an orientation
 * change handled without recreating the activity, and closing through AppPlugin, which must call
 * System.exit with 0.
 */
package com.cms.win;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cms.dcloud.plugin.AppPlugin;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.adapter.ui.AdaWebview;
import io.dcloud.common.approot.ContentHeightAdjuster;
import io.dcloud.common.util.BaseInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/** Starts the app as the launcher does and waits until the bundled app's launch page is shown. */
	public static AdaWebview start(ActivityController<StartActivity> controller) throws InterruptedException {
		// Setup starts work that lands on the main looper, so the helper sleeps and idles the
		// looper in 10 ms steps for up to 200 rounds until an AdaWebview is attached under the
		// content view. It then idles another 500 ms so the page's delayed work, such as hiding
		// the splash, has run. It returns null if no page appeared in time.
		controller.setup();
		AdaWebview page = null;
		for (int i = 0; i < 200 && page == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			page = find(controller.get().findViewById(android.R.id.content));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return page;
	}

	/**
	 * Searches the view tree depth-first and returns the first AdaWebview it meets, or null if
	 * there is none.
	 */
	static AdaWebview find(View view) {
		if (view instanceof AdaWebview) {
			return (AdaWebview) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdaWebview found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void startRunsTheBundledApp() throws Exception {
		// Clears the state ContentHeightAdjuster keeps statically before the height check below.
		ContentHeightAdjuster.reset();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
		AdaWebview page = start(controller);
		assertEquals(controller.get(), StartActivity.instance);
		assertEquals(View.GONE, controller.get().splash.getVisibility());
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// The first child of the content view must fill the content view's full height.
		assertEquals(content.getHeight(), content.getChildAt(0).getHeight());
		assertTrue(new File(controller.get().getFilesDir(), "apps/win/www/index.html").exists());
		assertTrue(page.loadedUrls.get(0).endsWith("apps/win/www/index.html"));
		assertTrue(page.isShown());
		assertTrue(BaseInfo.isStreamAppRuning);
		assertNotNull(page.obtainFrameView().obtainApp());
	}

	@Test
	public void splashShowsWaitingAtTheTimeoutWhenThePageKeepsIt() throws Exception {
		File www = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apps/win/www");
		www.mkdirs();
		// The app files are in place before the activity starts: autoclose off, a 100 ms timeout
		// and waiting on.
		Files.write(new File(www, "index.html").toPath(), "<p>win</p>".getBytes());
		Files.write(new File(www, "manifest.json").toPath(), "{\"autoclose\":\"false\",\"timeout\":\"100\",\"waiting\":\"true\"}".getBytes());
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertTrue(activity.splash.isShown());
		// Idling 150 ms passes the 100 ms timeout; with autoclose off the splash stays up and
		// gains a ProgressBar as its second child.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
		assertTrue(activity.splash.isShown());
		assertTrue(activity.splash.getChildAt(1) instanceof ProgressBar);
	}

	@Test
	public void rotationKeepsTheActivityRuntimeAndPage() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
		AdaWebview page = start(controller);
		StartActivity activity = controller.get();
		int[] changes = { 0 };
		// The listener counts calls; ++changes[0] < 0 is always false, so it returns false for
		// every event.
		page.obtainFrameView().obtainApp().registerSysEventListener((type, args) -> ++changes[0] < 0, SysEventType.onConfigurationChanged);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// The same activity instance means the change was handled in place, not by recreating the
		// activity.
		assertSame(activity, controller.get());
		assertSame(page, find(activity.findViewById(android.R.id.content)));
		assertEquals(1, changes[0]);
	}

	@Test
	public void closeFinishesTheStartAndEndsTheProcess() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class);
		AdaWebview page = start(controller);
		SecurityManager before = System.getSecurityManager();
		// checkExit throws instead of letting System.exit stop the test JVM, and checkPermission
		// is left empty so installing this manager and other code keep working.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(java.security.Permission perm) {
			}

			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			new AppPlugin().close(page, new JSONArray("[\"cb\"]"));
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The earlier manager is put back even if close throws something else.
			System.setSecurityManager(before);
		}
		assertEquals("exit 0", exit);
		assertTrue(controller.get().isFinishing());
	}
}
