/*
 * Keeps one app's frames and also writes them into the root's shared z-ordered list. addFrame and
 * refreshStack sort that list and bring each view to front in that order, so the last one ends on
 * top. computeStackArray works out the visible set for a show or close and sends it to the window
 * manager. For a show, prepareShow must be called right before it.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.ui.AdaFrameItem;
import io.dcloud.common.adapter.ui.AdaFrameView;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The frames of one app. Closing the last frame of a root stack ends the app.
 */
class FrameStack {
    FrameStack(AppRootView root, boolean rootStack) {
        this.root = root;
        this.rootStack = rootStack;
    }

    final AppRootView root;
    final boolean rootStack;
    /**
     * Told (-1, null) after the window manager handled a change of the visible frames.
     */
    ICallBack changeCallback;
    /**
     * Only this app's frames; root.frameStack holds the frames of every app.
     */
    private final ArrayList<FrameWindow> frames = new ArrayList<>();
    /**
     * Set by prepareShow: the next computeStackArray counts its frame as shown on top.
     */
    private boolean showNext;

    ArrayList<FrameWindow> getFrames() {
        return this.frames;
    }

    void prepareShow() {
        this.showNext = true;
    }

    void addFrame(FrameWindow frame) {
        this.frames.add(frame);
        this.root.frameStack.add(frame);
        refreshStack();
    }

    /**
     * Sorts the root's frames by z-order and stacks their views in that order.
     */
    void refreshStack() {
        Collections.sort(this.root.frameStack, new ZOrderComparator(this.root));
        for (FrameWindow f : this.root.frameStack) {
            // Bringing views to front in ascending order leaves the last sorted frame topmost.
            f.obtainMainView().bringToFront();
        }
    }

    void computeChildArray(ArrayList<AdaFrameItem> children) {
        Collections.sort(children, new FrameItemComparator(this.root));
        for (AdaFrameItem child : children) {
            child.obtainMainView().bringToFront();
        }
    }

    /**
     * Works out which of the root's frames stay visible once frame is shown (after prepareShow) or
     * gone: from the top down to the first one that fills the root, hidden ones left out. The list
     * goes to the window manager as event 27.
     */
    void computeStackArray(FrameWindow frame) {
        ArrayList<FrameWindow> all = new ArrayList<>(this.root.frameStack);
        // Removed first, so the frame is never counted twice and a closing frame drops out.
        all.remove(frame);
        if (this.showNext) {
            all.add(frame);
            // Reset here, so the flag serves only one call.
            this.showNext = false;
        }
        Collections.sort(all, new ZOrderComparator(this.root));
        ArrayList<FrameWindow> visible = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            FrameWindow f = all.get(i);
            if (!f.shown && !f.showing) {
                continue; // hidden (window event 3) until shown again
            }
            visible.add(0, f);
            AdaFrameView.ViewOptions o = f.obtainFrameOptions();
            // A frame at (0,0) with width and height -1 fills the root. With A, B (full) and C
            // from the bottom, the list becomes [B, C] and A is left out.
            if (o.left == 0 && o.top == 0 && o.width == -1 && o.height == -1) {
                break;
            }
        }
        MessageHandler.sendMessage(new WindowEventMessage(frame, visible), null);
    }

    boolean hasOtherFrames(FrameWindow frame) {
        for (FrameWindow f : this.frames) {
            // Frames already closing don't count as others.
            if (f != frame && !f.closing) {
                return true;
            }
        }
        return false;
    }

    /**
     * The launch page has loaded: the splash closes (when loaded) after the current layout pass.
     */
    void onLaunchPageLoaded(int index, FrameStack stack, FrameWindow frame, int mode, boolean loaded) {
        Logger.d("approotview", "launch page " + index + " loaded, splash mode " + mode);
        // index, stack and mode only go to the log; frame and loaded go to the close task.
        this.root.obtainMainView().post(new CloseSplashTask(this.root, this.root, loaded, frame));
    }
}
