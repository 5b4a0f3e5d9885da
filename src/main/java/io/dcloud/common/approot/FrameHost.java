/*
 * Routes window-manager events to frames in the root view. Each app gets a FrameStack on first
 * use, frames are created with a webview and loaded, and shows go through showFrame, which queues
 * them while the launch splash is up. The launch-page path sets up the splash: it registers the
 * root for pause, resume and configuration events, reads the app's splash config, watches the page
 * load and schedules a timeout check. Closes, hides and plug-in calls are handed to callbacks and
 * messages, and events of other manager types go to the base class.
 */
package io.dcloud.common.approot;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.adapter.util.MessageHandler;
import io.dcloud.common.util.BaseInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 窗口管理: the window manager of a root view. Its events (processEvent with MgrType.WindowMgr):
 * <ul>
 * <li>0 {app, url, id}: open and show the app's launch page under the splash</li>
 * <li>1 {app, animate, url, id, parent or null}: open and show a frame; returns it</li>
 * <li>2 {frame, animate}: close a frame; 3 frame: hide it; 4 {frame, objectId, method, args}: run a
 * page's plug-in call</li>
 * <li>12 / 13 / 14 id: reload the top frame / all frames / the frames of that id</li>
 * <li>22 frame: close it at once; 27 list: these frames are the visible ones; 28 waiting: close
 * it; 42 frame: a top frame closed, sort the frames again</li>
 * </ul>
 */
public class FrameHost extends AbsMgr {
    FrameHost(AbsMgr peer, AppRootView rootView) {
        super(peer, MgrType.WindowMgr);
        this.rootView = rootView;
    }

    final AppRootView rootView;
    /**
     * One stack per app. openLaunchPage always replaces the app's stack with a root stack, while
     * event 1 makes a non-root stack only when none exists.
     */
    final HashMap<IApp, FrameStack> stacks = new HashMap<>();

    Context getContext() {
        return this.rootView.getActivity();
    }

    @Override
    public Object processEvent(MgrType type, int event, Object args) {
        if (type != MgrType.WindowMgr) {
            return super.processEvent(type, event, args);
        }
        // Events that take a single object (3, 14, 22, 27, 28, 42) read args directly; a is null
        // for them.
        Object[] a = args instanceof Object[] ? (Object[]) args : null;
        switch (event) {
            case 0:
                openLaunchPage((IApp) a[0], (String) a[1], (String) a[2]);
                return null;
            case 1:
                FrameStack stack = this.stacks.get(a[0]);
                if (stack == null) {
                    stack = new FrameStack(this.rootView, false);
                    this.stacks.put((IApp) a[0], stack);
                }
                FrameWindow frame = new FrameWindow(this, stack, (IApp) a[0], (String) a[3], (FrameWindow) a[4]);
                // Loading starts before the show, even when the show waits for the splash.
                frame.webview.loadUrl((String) a[2]);
                // with stream-app statistics on, the show is timed and uses the frame's animation type
                showFrame(BaseInfo.useStreamAppStatistic(getContext()) ? new ShowFrameWithTestCallback(this, frame)
                        : new ShowFrameCallback(this, frame, a));
                return frame;
            case 2:
                // A true a[1] selects mode 2 and false selects mode 1; event 22 always uses 1.
                return new CloseFrameWithResultCallback(this, (FrameWindow) a[0], (Boolean) a[1] ? 2 : 1).onCallBack(0, null);
            case 3:
                // Event 3 hides with the same callback that onPushToStack uses for other auto-pop
                // frames.
                return new CloseFrameCallback(this, (FrameWindow) args).onCallBack(0, null);
            case 4:
                // The target frame goes into the message, and the call's parts travel as its
                // argument array.
                MessageHandler.sendMessage(new ExecMessage((FrameWindow) a[0]), new Object[] { a[1], a[2], a[3] });
                return null;
            case 12:
            case 13:
            case 14:
                ArrayList<FrameWindow> frames = this.rootView.frameStack;
                // Walks from the top down. With 3 frames, event 12 reloads index 2 only, event 14
                // with "a" reloads each frame whose id is "a", and 13 reloads all.
                for (int i = frames.size() - 1; i >= 0; i--) {
                    if (event == 13 || event == 12 && i == frames.size() - 1 || event == 14 && frames.get(i).id.equals(args)) {
                        frames.get(i).webview.reload();
                    }
                }
                return null;
            case 22:
                return new CloseFrameWithResultCallback(this, (FrameWindow) args, 1).onCallBack(0, null);
            case 27:
                for (FrameWindow f : this.rootView.frameStack) {
                    // A frame that is not listed but still animating keeps its visibility, so its
                    // animation stays seen.
                    if (((ArrayList) args).contains(f)) {
                        f.obtainMainView().setVisibility(View.VISIBLE);
                    } else if (!this.rootView.animationStack.frames.contains(f)) {
                        // covered by a frame that fills the root
                        f.obtainMainView().setVisibility(View.INVISIBLE);
                    }
                }
                return null;
            case 28:
                // Anything other than a Dialog is ignored.
                if (args instanceof Dialog) {
                    ((Dialog) args).dismiss();
                }
                return null;
            // The closed frame's stack is used only to reach the root's shared frame list.
            case 42:
                ((FrameWindow) args).stack.refreshStack();
                return null;
        }
        return null;
    }

    /**
     * A show waits while the launch splash is up, and runs when it closes.
     */
    void showFrame(ICallBack show) {
        // The check happens at call time; a queued show runs when closeSplash flushes callbacks.
        if (this.rootView.splashShowing) {
            this.rootView.callbacks.add(show);
        } else {
            show.onCallBack(0, null);
        }
    }

    /**
     * App config: "timeout" (ms until the splash gives way), "autoclose" (the splash closes when the
     * page has loaded), "waiting" ("true": at the timeout a waiting indicator shows instead).
     */
    void openLaunchPage(IApp app, String url, String id) {
        FrameStack stack = new FrameStack(this.rootView, true);
        this.stacks.put(app, stack);
        FrameWindow frame = new FrameWindow(this, stack, app, id, null);
        for (SysEventType t : new SysEventType[] { SysEventType.onPause, SysEventType.onResume, SysEventType.onConfigurationChanged }) {
            app.registerSysEventListener(this.rootView, t);
        }
        // Any value but "true" gives splash type 0, which closes the splash at the timeout.
        int splashType = "true".equals(app.obtainConfigProperty("waiting")) ? 1 : 0;
        // timeout must hold a number; a missing or non-numeric value makes parseInt throw.
        int timeout = Integer.parseInt(app.obtainConfigProperty("timeout"));
        // Autoclose is on by default; only the exact string "false" turns it off.
        boolean autoClose = !"false".equals(app.obtainConfigProperty("autoclose"));
        // Set before the show below, so any show requested meanwhile is queued.
        this.rootView.splashShowing = true;
        BaseInfo.setLoadingLaunchePage(true, "launch " + url);
        frame.webview.addStateListener(new LaunchPageLoadCallback(this, autoClose, app, stack, 0, frame, splashType, System.currentTimeMillis()));
        frame.webview.loadUrl(url);
        // This show bypasses showFrame, which would queue it since splashShowing is already true.
        new ShowFrameCallback(this, frame, new Object[] { url, false }).onCallBack(0, null);
        // The check fires timeout ms from now; for example, 3000 gives 3 s from the start of
        // loading.
        this.rootView.obtainMainView().postDelayed(new TimeoutCheckTask(this, app, this.rootView, splashType, frame, timeout), timeout);
    }
}
