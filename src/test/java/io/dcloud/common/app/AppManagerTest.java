/*
 * Checks AppManager under Robolectric. Launch should copy an app's files, load it and push it on
 * appStack. Test runs should ask through a dialog, the stack should dispatch system events newest
 * first, update commands should be parsed and reload frames, and shortcut icons should be
 * broadcast. Each test gets a fresh temp tree whose src holds index.html, and an AppManager whose
 * root view is the activity's content. Launch finishes off the main thread, so start() polls the
 * appStack size while idling the looper. BaseInfo fields are static, so setUp resets the apps path
 * every time.
 */
package io.dcloud.common.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.adapter.ui.AdaWebview;
import io.dcloud.common.approot.AppRootView;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.ShortCutUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	Activity activity;
	AppManager am;
	/**
	 * Source folder passed as the app path; tests add or delete files in it before launching.
	 */
	File src;

	@Before
	public void setUp() throws Exception {
		File dir = Files.createTempDirectory("apps").toFile();
		BaseInfo.sBaseFsAppsPath = dir + "/fs/";
		src = new File(dir, "src");
		src.mkdirs();
		Files.write(new File(src, "index.html").toPath(), "<p>home</p>".getBytes());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		am = new AppManager(activity);
		activity.setContentView(new AppRootView(activity, am).obtainMainView());
	}

	/**
	 * Polls up to 200 times, sleeping 10 ms and idling 10 ms each time, about 4 s, until appStack
	 * holds n apps; it returns quietly on timeout, so callers assert the size themselves.
	 */
	void waitStacked(int n) throws InterruptedException {
		for (int i = 0; i < 200 && am.appStack.size() < n; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	/**
	 * Records the size before launch and waits for one more; when a launch fails the wait runs to
	 * its limit and the size is unchanged, which the b case below relies on.
	 */
	App start(String id, boolean testRun) throws Exception {
		App app = new App(am, id, src.getPath());
		int before = am.appStack.size();
		am.launch(activity, app, testRun, false);
		waitStacked(before + 1);
		return app;
	}

	@Test
	public void launchCopiesResourcesLoadsAndStacksApp() throws Exception {
		Files.write(new File(src, "manifest.json").toPath(), "{\"deferred\":\"true\"}".getBytes());
		App app = start("a", false);
		assertTrue(new File(BaseInfo.sBaseFsAppsPath + "a/www/index.html").exists());
		assertEquals(1, am.appStack.size());
		assertTrue(app.isInited);
		assertSame(app, am.appStack.getTopStreamApp());
		assertTrue(BaseInfo.isStreamAppRuning);
		// With both source files gone, launching b has no launch page and must leave the stack at
		// one app.
		new File(src, "index.html").delete();
		new File(src, "manifest.json").delete();
		start("b", false); // no launch page: run failed
		assertEquals(1, am.appStack.size());
	}

	@Test
	public void testRunAsksUnlessDontAskAgainWasStored() throws Exception {
		// A test run with no stored choice shows a confirm dialog and stacks nothing until it is
		// answered.
		am.launch(activity, new App(am, "t", src.getPath()), true, false);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, am.appStack.size());
		CheckBox box = (CheckBox) shadowOf(dialog).getView();
		// Checking the dialog's checkbox and pressing positive stores the choice; the second test
		// run of t must then stack without a new dialog, shown by the latest dialog being the same
		// object.
		box.setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitStacked(1);
		start("t", true);
		assertEquals(2, am.appStack.size());
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void appStackDispatchesNewestFirstAndStopsUnlessConsumable() {
		List<String> heard = new ArrayList<>();
		App older = new App(am, "older", null), newer = new App(am, "newer", null);
		// Each app listens to every event type and logs "id type"; newer is added last, so it is
		// on top.
		for (App app : new App[] { older, newer }) {
			for (SysEventType t : SysEventType.values()) {
				app.registerSysEventListener((type, args) -> heard.add(app.appId + " " + type), t);
			}
			am.appStack.addApp(app.appId, app);
		}
		// Every listener returns true from heard.add, yet the expected log shows onActivityResult
		// reaching only newer while onPause reaches newer and then older; a non-null first
		// argument sends onNewIntent to that app alone.
		assertTrue(am.appStack.dispatchEvent(null, SysEventType.onActivityResult, null));
		assertTrue(am.appStack.dispatchEvent(null, SysEventType.onPause, null));
		am.appStack.dispatchEvent(older, SysEventType.onNewIntent, null);
		assertEquals("[newer onActivityResult, newer onPause, older onPause, older onNewIntent]", heard.toString());
		// Removing both apps empties the stack, after which isStreamAppRuning is expected false.
		am.appStack.removeApp("newer");
		am.appStack.removeApp("older");
		assertFalse(BaseInfo.isStreamAppRuning);
	}

	@Test
	public void updateCommandsSplitActionAtSpaceAndArgumentAtLineBreak() throws Exception {
		// The action ends at the first space or tab, and the argument runs to the line end with
		// inner spaces kept; the leading "snc:" is dropped, so "update my frame" gives update=my
		// frame.
		ArrayList<UpdateCommand> cmds = am.updateParser.parseCommands("snc:update all\nupdate my frame\r\nupdate\tcurrent");
		StringBuilder s = new StringBuilder();
		for (UpdateCommand c : cmds) {
			s.append(c.action).append('=').append(c.argument).append(';');
		}
		assertEquals("update=all;update=my frame;update=current;", s.toString());

		App app = start("u", false);
		// Opens frame o without animation next to the launch page, so "update all" also reaches o.
		IFrameView other = (IFrameView) am.processEvent(MgrType.WindowMgr, 1, new Object[] { app, false, "file:///o.html", "o", null });
		// Together these two commands leave two entries in o's loadedUrls, the first load plus one
		// reload; "update all" then adds a third.
		am.dispatchUpdate("snc:update o");
		am.dispatchUpdate("open o");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((AdaWebview) other.obtainWebView()).loadedUrls.size());
		am.dispatchUpdate("update all");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, ((AdaWebview) other.obtainWebView()).loadedUrls.size());
		// The expected count rises by exactly one, so the bare trailing update adds no extra
		// reload.
		am.dispatchUpdate("update all\nupdate"); // the last action has no argument
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, ((AdaWebview) other.obtainWebView()).loadedUrls.size());
	}

	@Test
	public void shortcutIconRefreshedOnceLoaded() throws Exception {
		File icon = new File(src, "icon.png");
		try (FileOutputStream out = new FileOutputStream(icon)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		am.updateShortcutIcon(activity, new Intent(), "demo", "Demo", "file://" + icon.getPath());
		List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
		// The icon loads off the main thread, so the loop polls up to 200 times at 10 ms until a
		// broadcast appears.
		for (int i = 0; i < 200 && sent.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(ShortCutUtil.ACTION_INSTALL_SHORTCUT, sent.get(0).getAction());
		assertEquals("Demo", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		// A missing file must send no second broadcast; the 300 ms gives the load time to fail
		// before the count is checked.
		am.updateShortcutIcon(activity, new Intent(), "demo", "Demo", "file://" + src + "/none.png");
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, sent.size());
	}
}
