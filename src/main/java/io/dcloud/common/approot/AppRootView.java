/*
 * Builds the root view tree. It is a loading overlay holding a full-size placeholder that takes
 * stray clicks, plus an invisible snapshot ImageView for close animations; the FrameHost is
 * created afterwards. Shared frame bookkeeping lives here: every frame made, the shown frames in
 * z-order, the frames now animating, shows waiting for the splash and pops waiting for animations.
 * Sys events pause and resume a periodic auto-GC task, and configuration changes lay out the
 * overlay again. The splash flow ends in closeSplash, which flushes the waiting shows.
 */
package io.dcloud.common.approot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.dcloud.common.DHInterface.AbsMgr;
import io.dcloud.common.DHInterface.IActivityHandler;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.adapter.ui.AdaFrameItem;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler;
import io.dcloud.common.util.BaseInfo;

import java.util.ArrayList;

/**
 * 应用根视图: the activity's content. Frames are shown in it, under the loading overlay; it has its
 * window manager (FrameHost), made with the given manager of the same runtime.
 */
public class AppRootView extends AdaFrameItem implements ISysEventListener {
    public AppRootView(Activity activity, AbsMgr peer) {
        super(activity);
        LoadingOverlayView overlay = new LoadingOverlayView(this, activity, this);
        setMainView(overlay);
        // touches that reach no frame are taken and ignored here
        PlaceholderView placeholder = new PlaceholderView(activity);
        placeholder.setOnClickListener(new NoopClickListener(this));
        overlay.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        this.snapshot = new ImageView(activity);
        // The snapshot also takes clicks, so taps during a close animation don't reach the frames
        // below it.
        this.snapshot.setOnClickListener(new NoopClickListener(this));
        this.snapshot.setVisibility(View.INVISIBLE);
        overlay.addView(this.snapshot);
        overlay.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        // The auto-GC task posts itself on this view, so the view must be set before startAutoGc.
        this.autoGc.owner = this;
        this.autoGc.view = overlay;
        startAutoGc();
        // Created last: FrameWindow adds its view to this root's main view, which must exist by
        // then.
        this.windowMgr = new FrameHost(peer, this);
    }

    public final FrameHost windowMgr;
    final ScreenInfo screenInfo = new ScreenInfo();
    /**
     * The same object under a second name, so both fields always see the same sizes.
     */
    final ScreenInfo screenListener = this.screenInfo;
    final AnimationStack animationStack = new AnimationStack(this);
    final AutoGcTask autoGc = new AutoGcTask();
    final ImageView snapshot;
    /**
     * Every frame made, and the shown top-level frames in z-order.
     */
    final ArrayList<FrameWindow> allFrames = new ArrayList<>();
    /**
     * Kept sorted by FrameStack.refreshStack; the last entry is the top frame, which window event
     * 12 reloads.
     */
    final ArrayList<FrameWindow> frameStack = new ArrayList<>();
    /**
     * Shows waiting for the splash to close.
     */
    final ArrayList<ICallBack> callbacks = new ArrayList<>();
    /**
     * Closed frames whose pop waits until animations settle; see popFrameView.
     */
    private final ArrayList<FrameWindow> pendingPops = new ArrayList<>();
    /**
     * Called with (0, null) at the end of each frame animation.
     */
    ICallBack animationCallback;
    /**
     * True from openLaunchPage until closeSplash; while it is set, FrameHost.showFrame queues
     * shows into callbacks.
     */
    boolean splashShowing;

    /**
     * removeCallbacks first keeps a single pending run, so repeated resumes don't stack posts. The
     * first run comes 60000 ms later.
     */
    void startAutoGc() {
        this.autoGc.running = true;
        this.autoGc.view.removeCallbacks(this.autoGc);
        this.autoGc.view.postDelayed(this.autoGc, 60000L);
    }

    /**
     * Sys events of the apps shown here: pause stops the auto GC, resume starts it, a configuration
     * change refreshes the overlay. None is consumed.
     */
    @Override
    public boolean onExecute(SysEventType type, Object args) {
        // The cases are positions from the switch map, not the enum ordinals themselves.
        switch (SysEventSwitchMap.$SwitchMap$io$dcloud$common$DHInterface$ISysEventListener$SysEventType[type.ordinal()]) {
            case 1:
                this.autoGc.stop();
                break;
            case 2:
                startAutoGc();
                break;
            case 6:
                refreshOverlay();
                break;
        }
        return false;
    }

    void onRootViewGlobalLayout(View view) {
        if (view != null) {
            ContentHeightAdjuster.init((FrameLayout) view);
        }
    }

    /**
     * After a configuration change: the overlay lays out again, and frames caught in an animation
     * are closed.
     */
    void refreshOverlay() {
        obtainMainView().requestLayout();
        obtainMainView().invalidate();
        // This is a copy, so removing the animating frames leaves frameStack unchanged; only the
        // frames not mid-animation go to the notifier.
        ArrayList<FrameWindow> retain = new ArrayList<>(this.frameStack);
        retain.removeAll(this.animationStack.frames);
        MessageHandler.sendMessage(new ConfigChangeNotifier(this, retain), null);
    }

    /**
     * A mask layer dims the root and takes its touches while shown; masks count up and down.
     */
    public void setMaskLayer(boolean show) {
        // Each show must be matched by a hide. For example, two shows and then one hide leave the
        // count at 1.
        this.screenInfo.maskLayerCount += show ? 1 : -1;
        obtainMainView().invalidate();
    }

    /**
     * Shows the bitmap at the right edge above the bottom status-bar offset; null takes it away.
     */
    public void showStatusBarItem(Bitmap bitmap) {
        // At most one item exists: the old one is dismissed first, and a null bitmap stops after
        // that.
        StatusBarOverlayItem.dismissSingleton();
        if (bitmap != null) {
            StatusBarOverlayItem item = new StatusBarOverlayItem();
            item.bitmap = bitmap;
            item.paint = new Paint();
            // Root width (getInt 0) and screen height (getInt 1) are read once, when the item is
            // made.
            item.screenWidth = this.screenInfo.getInt(0);
            item.screenHeight = this.screenInfo.getInt(1);
            item.setMainView(new AdaFrameItem.ItemView(getActivity(), item));
            ((FrameLayout) obtainMainView()).addView(item.obtainMainView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Recorded so that the next call's dismissSingleton finds it.
            StatusBarOverlayItem.sInstance = item;
        }
    }

    /**
     * Closes the splash of the host activity; closeFlag: also run the shows that waited for it.
     */
    void closeSplash(AppRootView view, boolean closeFlag) {
        if (getActivity() instanceof IActivityHandler) {
            ((IActivityHandler) getActivity()).closeAppStreamSplash();
        }
        // The global loading flag is cleared even when the activity is no IActivityHandler.
        BaseInfo.setLoadingLaunchePage(false, "closeSplashScreen");
        this.splashShowing = false;
        if (closeFlag) {
            // The shows waiting in callbacks are flushed through a message for view.
            MessageHandler.sendMessage(new CallbackFlushMessage(view), null);
        }
    }

    /**
     * The launch page did not load within timeout ms: splash type 1 shows the waiting indicator,
     * the others close the splash.
     */
    void handleTimeout(int splashType, AppRootView view, FrameWindow frame, int timeout, boolean timedOut) {
        Logger.d("approotview", "splash timeout " + timeout);
        if (splashType == 1) {
            obtainMainView().post(new SplashWaitingTask(this, frame.obtainApp()));
        } else {
            obtainMainView().post(new CloseSplashTask(this, view, timedOut, frame));
        }
    }

    /**
     * A closed frame leaves the stack; while animations interfere, pops wait until one ends with
     * none left running.
     */
    void popFrameView(FrameWindow frame) {
        // The frame is added first, so it is kept even when deferred; the next call that finds no
        // interference sends it with its own.
        this.pendingPops.add(frame);
        // Pops are deferred only when both conditions hold. With no animations, or none that
        // interfere, every pending pop goes out now, oldest first.
        if (this.animationStack.getCount() > 0 && this.animationStack.hasInterference()) {
            return;
        }
        for (FrameWindow f : this.pendingPops) {
            MessageHandler.sendMessage(new PopFrameMessage(this, f), null);
        }
        // Cleared only after sending, so each pop is sent once.
        this.pendingPops.clear();
    }

    /**
     * The frame is taken out of every list (the root's, its stack's and its parent's children)
     * before its webview is destroyed and it is disposed.
     */
    void releaseFrame(FrameWindow frame) {
        this.allFrames.remove(frame);
        frame.stack.getFrames().remove(frame);
        if (frame.parent != null) {
            frame.parent.mChildArrayList.remove(frame);
        }
        frame.webview.destroy();
        frame.dispose();
    }
}
