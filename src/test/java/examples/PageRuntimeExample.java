/*
 * Runs the page runtime headless under Robolectric. It writes a two-file app to a temp directory,
 * launches it through AppManager, and sends window-manager operations through processEvent: 1 to
 * open a frame, 4 to call a plug-in method and 2 to close it. It also sends a sys event and an
 * update command, and prints the state after each step. All posted work runs only when the main
 * looper is idled, so each step idles long enough for its work or animation before reading
 * results. BaseInfo fields are static, so the apps path is set before the manager is built.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.ui.AdaWebview;
import io.dcloud.common.app.App;
import io.dcloud.common.app.AppManager;
import io.dcloud.common.approot.AppRootView;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Plays the host of the page runtime: starts an app, shows and closes a frame, sends a sys event, an update command and a page's plug-in call. */
@RunWith(RobolectricTestRunner.class)
public class PageRuntimeExample {
	/** A plug-in a page calls by name. */
	public static class EchoPlugin {
		/**
		 * Answers through JSUtil.execCallback with args[0] as the callback id and a JSON object
		 * wrapping args[1]; with ["cb1","hi"] the body is {"echo":"hi"}. It is reached by class
		 * and method name, so its name and parameter types are what the call below relies on.
		 */
		public void echo(IWebview webview, JSONArray args) {
			JSUtil.execCallback(webview, args.optString(0), "{\"echo\":\"" + args.optString(1) + "\"}", JSUtil.OK, false);
		}
	}

	/**
	 * Advances the paused main looper's clock by ms and runs every task that falls due in that
	 * span.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void run() throws Exception {
		File dir = Files.createTempDirectory("runtime").toFile();
		// Set before AppManager exists so that launch copies the app under this temp tree; the
		// print below checks demo/www/index.html there.
		BaseInfo.sBaseFsAppsPath = dir + "/apps/";
		File src = new File(dir, "src");
		src.mkdirs();
		Files.write(new File(src, "index.html").toPath(), "<p>home</p>".getBytes());
		// The manifest gives a 3000 ms timeout; the app's loadedTime config value is printed
		// later.
		Files.write(new File(src, "manifest.json").toPath(), "{\"timeout\":\"3000\"}".getBytes());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppManager appManager = new AppManager(activity);
		AppRootView root = new AppRootView(activity, appManager);
		activity.setContentView(root.obtainMainView());
		App app = new App(appManager, "demo", src.getPath());
		appManager.launch(activity, app, false, false);
		// Launch finishes on another thread, so the loop polls up to 100 times, sleeping 20 ms and
		// idling 10 ms each time, about 2 s in all, until isStreamAppRuning turns true; it can
		// still end false, which the print then shows.
		for (int i = 0; i < 100 && !BaseInfo.isStreamAppRuning; i++) {
			Thread.sleep(20);
			idle(10);
		}
		idle(100);
		System.out.println("app running: " + BaseInfo.isStreamAppRuning + ", copied: " + new File(BaseInfo.sBaseFsAppsPath + "demo/www/index.html").exists()
				+ ", loadedTime: " + app.obtainConfigProperty("loadedTime") + ", splash loading: " + BaseInfo.sLoadingLaunchePage);

		// Arguments are the app, animate true, the url, the frame id and null; the 400 ms idle
		// after it lets the show animation end before isShown is read.
		IFrameView second = (IFrameView) appManager.processEvent(MgrType.WindowMgr, 1, new Object[] { app, true, "file:///second.html", "second", null });
		idle(400);
		System.out.println("shown: " + second + ", visible: " + ((AdaWebview) second.obtainWebView()).isShown());

		// Operation 4 takes the frame, the plug-in class name, the method name and JSON args;
		// callbacks recorded on the frame's AdaWebview are listed after a 10 ms idle.
		appManager.processEvent(MgrType.WindowMgr, 4, new Object[] { second, EchoPlugin.class.getName(), "echo", new JSONArray("[\"cb1\",\"hi\"]") });
		idle(10);
		for (Object[] cb : ((AdaWebview) second.obtainWebView()).callbacks) {
			System.out.println("callback: " + Arrays.toString(cb));
		}

		// The listener returns true, and the value onActivityExecute returns for the same event
		// type is printed right after.
		app.registerSysEventListener((type, args) -> {
			System.out.println("sys event to the app: " + type + " " + args);
			return true;
		}, SysEventType.onActivityResult);
		System.out.println("consumed: " + appManager.onActivityExecute(activity, SysEventType.onActivityResult, 100));

		// The command goes through the update parser; the second frame's loadedUrls afterwards
		// shows whether it was reloaded.
		appManager.dispatchUpdate("snc:update all");
		idle(10);
		System.out.println("after update all, second loaded: " + ((AdaWebview) second.obtainWebView()).loadedUrls);

		// Closes with animation; the 400 ms idle lets the animation end before visibility is read.
		Object closed = appManager.processEvent(MgrType.WindowMgr, 2, new Object[] { second, true });
		idle(400);
		System.out.println("closed second: " + closed + ", visible: " + ((AdaWebview) second.obtainWebView()).isShown());
	}
}
