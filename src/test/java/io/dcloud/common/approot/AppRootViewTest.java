/*
 * Tests AppRootView's window manager and views with a stub IApp whose config lives in a HashMap,
 * so tests can seed values such as timeout and read back values the root writes, such as
 * loadedTime. Frames are driven through windowMgr.processEvent with numbered operations: 0
 * launches the home page, 1 opens a frame, 2 closes, 3 hides and 4 calls a plug-in method by name.
 * All timing comes from idling the paused main looper, so each check first idles long enough for
 * posted work or the 400 ms animations. Other cases cover z-order, configuration changes, auto GC,
 * the loading overlay, resizing, keyboard height and the status bar item.
 */
package io.dcloud.common.approot;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.app.App;
import io.dcloud.common.app.AppManager;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.JSUtil;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRootViewTest {
    /**
     * Reached by class and method name through operation 4; it sends args[1] back as the payload
     * under callback id args[0].
     */
    public static class Plugin {
        public void echo(IWebview w, JSONArray args) {
            JSUtil.execCallback(w, args.optString(0), args.optString(1), JSUtil.OK, false);
        }
    }

    /**
     * Backing store for the stub app's config, shared with the assertions.
     */
    final HashMap<String, String> config = new HashMap<>();
    Activity activity;
    AppRootView root;
    /**
     * Minimal IApp: listener registration is ignored, so sys events in these tests go only to the
     * root.
     */
    final IApp app = new IApp() {
        public Activity getActivity() { return activity; }
        public String obtainConfigProperty(String k) { return config.get(k); }
        public void setConfigProperty(String k, String v) { config.put(k, v); }
        public void registerSysEventListener(ISysEventListener l, SysEventType t) { }
        public void unregisterSysEventListener(ISysEventListener l, SysEventType t) { }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null manager is passed; the test that needs the app life cycle builds its own
        // AppManager.
        root = new AppRootView(activity, null);
        activity.setContentView(root.obtainMainView());
        // Default splash timeout; tests that need the timeout to fire lower it.
        config.put("timeout", "6000");
        idle(10);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Operation 0 with app, url and id; home is taken as the first entry of allFrames, so a test's
     * first launch supplies it.
     */
    FrameWindow launch() {
        root.windowMgr.processEvent(MgrType.WindowMgr, 0, new Object[] { app, "file:///index.html", "home" });
        return root.allFrames.get(0);
    }

    /**
     * Operation 1 returns the new frame; the trailing null is passed through unchanged.
     */
    FrameWindow open(String id, boolean animate) {
        return (FrameWindow) root.windowMgr.processEvent(MgrType.WindowMgr, 1, new Object[] { app, animate, "file:///" + id, id, null });
    }

    @Test
    public void launchPageLoadClosesSplashAndRunsWaitingShows() {
        // Before the home page loads, opening second only queues a callback and the stack holds
        // home alone; a 10 ms idle lets the page load, which sets timeout to "-1", records
        // loadedTime, closes the splash and runs the queued show, emptying callbacks.
        FrameWindow home = launch();
        FrameWindow second = open("second", false);
        assertEquals(Arrays.asList(home), root.frameStack);
        assertEquals(1, root.callbacks.size());
        idle(10);
        assertEquals("-1", config.get("timeout"));
        assertNotNull(config.get("loadedTime"));
        assertFalse(root.splashShowing);
        assertEquals(Arrays.asList(home, second), root.frameStack);
        assertTrue(second.shown);
        assertTrue(root.callbacks.isEmpty());
    }

    @Test
    public void splashTimeoutClosesSplashOrShowsWaiting() {
        // With autoclose false and a 100 ms timeout, the 150 ms idle passes the timeout and the
        // splash closes; once waiting is true the same timeout leaves the splash up.
        config.put("autoclose", "false");
        config.put("timeout", "100");
        launch();
        idle(150);
        assertFalse(root.splashShowing);
        config.put("waiting", "true");
        launch();
        idle(150);
        assertTrue(root.splashShowing);
    }

    @Test
    public void showAndCloseAnimatedOrNot() {
        launch();
        idle(10);
        // An animated open is not shown until the 400 ms animation ends, and then sits at x 0.
        FrameWindow b = open("b", true);
        assertFalse(b.shown);
        idle(400);
        assertTrue(b.shown);
        assertEquals(0f, b.obtainMainView().getX(), 0);
        // A waiting dialog tied to b must be dismissed by hide; the frame stays in frameStack
        // though its view is hidden.
        Dialog waiting = new Dialog(activity);
        waiting.show();
        b.waiting = waiting;
        root.windowMgr.processEvent(MgrType.WindowMgr, 3, b); // hide
        idle(10);
        assertFalse(waiting.isShowing());
        assertFalse(b.obtainMainView().isShown());
        assertTrue(root.frameStack.contains(b));

        FrameWindow c = open("c", false);
        idle(10);
        // Setting a close animation makes the close animated: it returns "true" at once, a
        // snapshot view covers the move, and c stays in allFrames until the 400 ms animation ends.
        c.getAnimOptions().mAnimType_close = "slide-out-right";
        assertEquals("true", root.windowMgr.processEvent(MgrType.WindowMgr, 2, new Object[] { c, true }));
        assertNotNull(AnimationViews.snapshotView);
        assertFalse(c.obtainMainView().isShown());
        assertTrue(root.allFrames.contains(c));
        idle(400);
        assertFalse(root.allFrames.contains(c));
        assertFalse(root.frameStack.contains(c));
        assertFalse(AnimationViews.snapshotView.isShown());

        // A hidden frame can still be closed without animation, which removes it from frameStack.
        root.windowMgr.processEvent(MgrType.WindowMgr, 2, new Object[] { b, false });
        idle(10);
        assertFalse(root.frameStack.contains(b));
    }

    @Test
    public void closeLeavesNoCoverAndHiddenFrameStaysHidden() {
        FrameWindow home = launch();
        idle(10);
        FrameWindow hidden = open("hidden", false), top = open("top", false);
        idle(10);
        // Hiding one frame and then closing the top must leave no snapshot cover, keep the hidden
        // frame hidden and leave home visible and able to take a touch at 10,10.
        root.windowMgr.processEvent(MgrType.WindowMgr, 3, hidden);
        root.windowMgr.processEvent(MgrType.WindowMgr, 2, new Object[] { top, false });
        idle(10);
        assertFalse(root.snapshot.isShown());
        assertFalse(hidden.obtainMainView().isShown());
        assertTrue(home.obtainMainView().isShown());
        int[] touches = { 0 };
        // The listener counts and then returns true, so a count of one proves the touch reached
        // home through the root.
        home.obtainMainView().setOnTouchListener((v, e) -> ++touches[0] > 0);
        root.obtainMainView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(1, touches[0]);
    }

    @Test
    public void closingLastRootFrameEndsAppAndDeletesItsTemp() throws Exception {
        // A fresh apps tree with www and temp folders for app e; the root is rebuilt with a real
        // AppManager so that closing can end the app.
        File dir = Files.createTempDirectory("apps").toFile();
        BaseInfo.sBaseFsAppsPath = dir + "/";
        new File(dir, "e/www").mkdirs();
        new File(dir, "e/temp").mkdirs();
        Files.write(new File(dir, "e/www/index.html").toPath(), "<p>e</p>".getBytes());
        Files.write(new File(dir, "e/temp/t.txt").toPath(), "t".getBytes());
        AppManager am = new AppManager(activity);
        root = new AppRootView(activity, am);
        activity.setContentView(root.obtainMainView());
        App e = new App(am, "e", null);
        am.launch(activity, e, false, false);
        idle(10);
        FrameWindow home = root.allFrames.get(0);
        FrameWindow other = (FrameWindow) am.processEvent(MgrType.WindowMgr, 1, new Object[] { e, false, "file:///o", "o", null });
        // Closing a non-root frame returns the string "true" and keeps the activity alive; closing
        // home, the last root frame, returns Boolean.TRUE, finishes the activity and clears
        // isStreamAppRuning.
        assertEquals("true", am.processEvent(MgrType.WindowMgr, 2, new Object[] { other, false }));
        assertFalse(activity.isFinishing());
        assertEquals(Boolean.TRUE, am.processEvent(MgrType.WindowMgr, 2, new Object[] { home, false }));
        assertTrue(activity.isFinishing());
        assertFalse(BaseInfo.isStreamAppRuning);
        // Temp deletion runs off the main thread, so the loop polls up to 100 times at 10 ms.
        for (int i = 0; i < 100 && new File(dir, "e/temp").exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(new File(dir, "e/temp").exists());
    }

    @Test
    public void zOrderPutsType3LastThenZIndexThenShowTime() {
        launch();
        idle(10);
        FrameWindow a = open("a", false), b = open("b", false), c = open("c", false);
        // Expected order is home, then c with z-index 1, then b with 2, and a last, because
        // frameType 3 sorts after every z-index.
        a.frameType = 3;
        b.mZIndex = 2;
        c.mZIndex = 1;
        a.stack.refreshStack();
        assertEquals("[FrameWindow[home], FrameWindow[c], FrameWindow[b], FrameWindow[a]]", root.frameStack.toString());
        ZOrderComparator z = new ZOrderComparator(root);
        // With equal z-index and equal lastShowTime the comparator returns 0 both ways; a later
        // show time, 6 against 5, sorts c after b and gives 1.
        c.mZIndex = 2;
        c.lastShowTime = b.lastShowTime = 5;
        assertEquals(0, z.compare(b, c));
        assertEquals(0, z.compare(c, b));
        c.lastShowTime = 6;
        assertEquals(1, z.compare(c, b));
    }

    @Test
    public void configChangeClosesFramesCaughtInAnimation() {
        FrameWindow home = launch();
        idle(10);
        // moving is still inside its 400 ms open animation when the configuration change arrives,
        // so only it is marked closePending; after that time only home remains.
        FrameWindow moving = open("moving", true);
        root.onExecute(SysEventType.onConfigurationChanged, null);
        idle(10);
        assertTrue(moving.closePending);
        assertFalse(home.closePending);
        idle(400);
        assertEquals(Arrays.asList(home), root.frameStack);
    }

    @Test
    public void execMessageCallsPluginMethodByName() throws Exception {
        FrameWindow home = launch();
        // The second call names a method Plugin lacks and must add no callback, so exactly one
        // remains: id cb, payload hi, JSUtil.OK shown as 1, and false.
        root.windowMgr.processEvent(MgrType.WindowMgr, 4, new Object[] { home, Plugin.class.getName(), "echo", new JSONArray("[\"cb\",\"hi\"]") });
        root.windowMgr.processEvent(MgrType.WindowMgr, 4, new Object[] { home, Plugin.class.getName(), "missing", new JSONArray() });
        idle(10);
        assertEquals("[cb, hi, 1, false]", Arrays.toString(home.webview.callbacks.get(0)));
        assertEquals(1, home.webview.callbacks.size());
    }

    @Test
    public void autoGcStopsOnPauseAndRestartsOnResume() {
        launch();
        // After 61 s of looper time the auto GC task is expected to be running; pause stops it and
        // resume restarts it.
        idle(61000);
        assertTrue(root.autoGc.running);
        root.onExecute(SysEventType.onPause, null);
        assertFalse(root.autoGc.running);
        root.onExecute(SysEventType.onResume, null);
        assertTrue(root.autoGc.running);
    }

    @Test
    public void overlaySwallowsTouchesAndCyclesDotsOnlyUnderMask() {
        LoadingOverlayView overlay = (LoadingOverlayView) root.obtainMainView();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        int[] touches = { 0 };
        FrameLayout frame = new FrameLayout(activity);
        frame.setOnTouchListener((v, e) -> ++touches[0] > 0);
        overlay.addView(frame, new FrameLayout.LayoutParams(-1, -1));
        idle(10);
        // With the mask on, the overlay consumes the down event itself, so the child frame's
        // listener never runs.
        root.setMaskLayer(true);
        assertTrue(overlay.dispatchTouchEvent(down));
        assertEquals(0, touches[0]);
        // Drawing under the mask starts the dot animator; sampled every 500 ms, dotIndex cycles 1,
        // 2, 3, 0 over four dots.
        overlay.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertTrue(overlay.dotAnimator.running);
        int[] seen = new int[4];
        for (int i = 0; i < 4; i++) {
            seen[i] = overlay.dotAnimator.dotIndex;
            idle(500);
        }
        assertEquals("[1, 2, 3, 0]", Arrays.toString(seen));
        // With the mask off, a draw and 500 ms leave the index at 0, and touches reach the child
        // again.
        root.setMaskLayer(false);
        overlay.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        idle(500);
        assertEquals(0, overlay.dotAnimator.dotIndex);
        overlay.dispatchTouchEvent(down);
        assertEquals(1, touches[0]);
    }

    @Test
    public void sizeChangeResizesTopFrames() {
        FrameWindow home = launch();
        // Width 100 and left 10 from the frame options must survive a root layout of 300x500 as
        // the frame's layout params; screenInfo's first entry follows the root width.
        home.obtainFrameOptions().width = 100;
        home.obtainFrameOptions().left = 10;
        root.obtainMainView().layout(0, 0, 300, 500);
        idle(10);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) home.obtainMainView().getLayoutParams();
        assertEquals(100, lp.width);
        assertEquals(10, lp.leftMargin);
        assertEquals(root.obtainMainView().getWidth(), root.screenInfo.getInt(0));
    }

    @Test
    public void keyboardCountsOpenAboveAQuarterOfTheRoot() {
        // visible holds the height reported as the window's visible frame; the parent lays content
        // out at 2000 tall.
        final int[] visible = { 2000 };
        FrameLayout parent = new FrameLayout(activity);
        FrameLayout content = new FrameLayout(activity) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect r) {
                r.set(0, 0, 100, visible[0]);
            }
        };
        parent.addView(content, new FrameLayout.LayoutParams(-1, -1));
        parent.layout(0, 0, 100, 2000);
        ContentHeightAdjuster.reset();
        ContentHeightAdjuster.init(content);
        // Each pair is visible height, then expected content height. 1400 hides 600, more than a
        // quarter of 2000 (500), so the height shrinks to 1400; 1600 hides 400 and counts as
        // closed, giving 2000; 1499 hides 501 and shrinks again.
        for (int[] c : new int[][] { { 1400, 1400 }, { 1600, 2000 }, { 1499, 1499 } }) {
            visible[0] = c[0];
            content.getViewTreeObserver().dispatchOnGlobalLayout();
            assertEquals(c[1], content.getLayoutParams().height);
        }
    }

    @Test
    public void statusBarItemSitsAtRightEdgeAboveStatusBar() {
        // Root 300 wide, screen 800 high, status bar 30: the 40x20 bitmap is expected at x 300 −
        // 40 = 260, and the expected y of 750 equals 800 − 30 − 20.
        root.obtainMainView().layout(0, 0, 300, 500);
        DeviceInfo.sScreenHeight = 800;
        DeviceInfo.sStatusBarHeight = 30;
        root.showStatusBarItem(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));
        StatusBarOverlayItem item = StatusBarOverlayItem.sInstance;
        item.obtainMainView().layout(0, 0, 300, 500);
        item.obtainMainView().draw(new Canvas(Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888)));
        assertEquals(260, item.bitmapX);
        assertEquals(750, item.bitmapY);
        // Passing null removes the item and clears the static sInstance.
        root.showStatusBarItem(null);
        assertNull(StatusBarOverlayItem.sInstance);
    }
}
