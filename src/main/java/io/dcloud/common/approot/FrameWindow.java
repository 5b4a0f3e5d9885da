/*
 * Builds an app frame: a FrameLayout holding the webview, added invisible and full size to the
 * parent frame's view or to the root's overlay, and recorded in the root's frames and the parent's
 * children. Its flags track the lifecycle. showing is set while a show runs and shown once
 * completeShow ran. closing is set once beforeClose marked a real close, after which
 * onCloseFinished hands the frame to the root to be popped. The placement methods put the view
 * back at its options' place around animations, and exec runs page plug-in calls by reflection.
 */
package io.dcloud.common.approot;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.IWebview;
import io.dcloud.common.adapter.ui.AdaFrameItem;
import io.dcloud.common.adapter.ui.AdaFrameView;
import io.dcloud.common.adapter.ui.AdaWebview;
import io.dcloud.common.adapter.util.Logger;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A frame (window) of an app: a page's webview in a view placed in the root view, or in its parent
 * frame's view for a child frame.
 */
class FrameWindow extends AdaFrameView implements IFrameView, ExecTarget, ResettableTarget {
    FrameWindow(FrameHost windowMgr, FrameStack stack, IApp app, String id, FrameWindow parent) {
        super(windowMgr.getContext());
        this.windowMgr = windowMgr;
        this.stack = stack;
        this.app = app;
        this.id = id;
        this.parent = parent;
        // AnimationHelper.animate reads this to pick the listener for a child frame's show.
        this.isChildOfFrameView = parent != null;
        this.webview = new AdaWebview(getActivity(), this);
        FrameLayout view = new FrameLayout(getContext());
        view.addView(this.webview, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.INVISIBLE);
        setMainView(view);
        // A child frame's view sits inside its parent's view, so it moves and hides with the
        // parent.
        AdaFrameItem container = parent != null ? parent : windowMgr.rootView;
        ((ViewGroup) container.obtainMainView()).addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (parent != null) {
            parent.mChildArrayList.add(this);
        }
        // releaseFrame removes it from this list again.
        windowMgr.rootView.allFrames.add(this);
    }

    final FrameHost windowMgr;
    final FrameStack stack;
    final IApp app;
    final String id;
    final FrameWindow parent;
    final AdaWebview webview;
    final ArrayList<AdaFrameItem> mChildArrayList = new ArrayList<>();
    /**
     * The plug-ins this frame's page called, by object id (their class name).
     */
    final HashMap<String, Object> features = new HashMap<>();
    int frameType;
    boolean isChildOfFrameView;
    boolean closeAnimEnabled = true;
    /**
     * Cleared when the frame is pushed on its stack.
     */
    boolean closePending;
    boolean closing;
    /**
     * When pushed, an auto-pop frame closes the other shown auto-pop frames of its stack.
     */
    boolean autoPop;
    /**
     * True from setVisible(true) until completeShow or onCloseFinished; computeStackArray counts
     * such frames as visible.
     */
    boolean showing;
    /**
     * Set by completeShow and cleared by onCloseFinished; onPushToStack only closes frames with it
     * set.
     */
    boolean shown;
    /**
     * A waiting indicator (a dialog) shown for this frame, closed by the window manager.
     */
    Object waiting;

    @Override
    public int getFrameType() {
        return this.frameType;
    }

    @Override
    public IApp obtainApp() {
        return this.app;
    }

    @Override
    public IWebview obtainWebView() {
        return this.webview;
    }

    FrameWindow getParentFrameItem() {
        return this.parent;
    }

    boolean isAutoPop() {
        return this.autoPop;
    }

    boolean hasWaiting() {
        return this.waiting != null;
    }

    /**
     * A show or close starts: the soft keyboard of the page goes away.
     */
    void onTransitionStart() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses this frame's window token, so the keyboard closes when focus is in this page.
        imm.hideSoftInputFromWindow(obtainMainView().getWindowToken(), 0);
    }

    void setVisible(boolean visible, boolean animate) {
        obtainMainView().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        this.showing = visible;
    }

    /**
     * Pushed on its stack: an auto-pop frame hides the other auto-pop frames that are shown.
     */
    void onPushToStack(boolean autoPop) {
        this.closePending = false;
        if (autoPop) {
            // Iterates a copy, so changes the closes make to the stack's list can't break the
            // loop.
            for (FrameWindow f : new ArrayList<>(this.stack.getFrames())) {
                if (f != this && f.isAutoPop() && f.shown) {
                    new CloseFrameCallback(this.windowMgr, f).onCallBack(0, null);
                }
            }
        }
    }

    /**
     * The frame's view is the one to animate, on top of the others.
     */
    void prepareAnimation() {
        View view = obtainMainView();
        view.setVisibility(View.VISIBLE);
        view.bringToFront();
        // A new target drops the snapshot, which belonged to the previous view; the same view
        // keeps the snapshot prepare made.
        if (AnimationViews.targetView != view) {
            AnimationViews.targetView = view;
            AnimationViews.snapshotView = null;
        }
    }

    /**
     * Puts the view where its options place it, fully opaque.
     */
    void makeViewOptions_animate() {
        View view = obtainMainView();
        // Undoes what an animation leaves behind: a fade ends at alpha 0, and a slide ends off
        // place, e.g. x = left + root width.
        ViewHelper.setAlpha(view, 1);
        ViewHelper.setX(view, obtainFrameOptions().left);
        ViewHelper.setY(view, obtainFrameOptions().top);
    }

    @Override
    public void reset() {
        makeViewOptions_animate();
    }

    void resize() {
        // Relies on the FrameLayout parent the constructor gives the view; a width or height of -1
        // means MATCH_PARENT.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) obtainMainView().getLayoutParams();
        lp.width = obtainFrameOptions().width;
        lp.height = obtainFrameOptions().height;
        lp.leftMargin = obtainFrameOptions().left;
        lp.topMargin = obtainFrameOptions().top;
        obtainMainView().requestLayout();
    }

    void showWithoutAnimation() {
        // Placed first, since a previous animation may have left the view faded or off place.
        makeViewOptions_animate();
        completeShow();
    }

    void completeShow() {
        obtainMainView().setVisibility(View.VISIBLE);
        this.shown = true;
        this.showing = false;
    }

    void hideWithoutAnimation() {
        obtainMainView().setVisibility(View.INVISIBLE);
    }

    /**
     * The frame is being closed (not only hidden): it leaves its stacks when hidden.
     */
    void beforeClose() {
        this.closing = true;
    }

    void closeWithoutAnimation() {
        hideWithoutAnimation();
        onCloseFinished();
    }

    /**
     * Hidden, by animation or not: the view is put back in place for a later show, and a closed
     * frame is popped.
     */
    void onCloseFinished() {
        // Hides again even after closeWithoutAnimation did, so an animated close also ends hidden.
        hideWithoutAnimation();
        this.shown = false;
        this.showing = false;
        // Posted to the view's queue, so the reset runs after the current work.
        obtainMainView().post(new AdjustRunnable(this));
        // Only a frame marked by beforeClose is popped; a plain hide keeps its place in the
        // stacks.
        if (this.closing) {
            this.windowMgr.rootView.popFrameView(this);
        }
    }

    /**
     * Calls the plug-in's method (IWebview, JSONArray) by name; the plug-in object is made once per
     * frame from its class name.
     */
    @Override
    public void exec(String objectId, String method, JSONArray args) {
        try {
            Object feature = this.features.get(objectId);
            // The first call for an id builds the object with its no-arg constructor; later calls
            // reuse it, so its state lasts as long as the frame.
            if (feature == null) {
                feature = Class.forName(objectId).getDeclaredConstructor().newInstance();
                this.features.put(objectId, feature);
            }
            // The method must be public and take exactly (IWebview, JSONArray).
            feature.getClass().getMethod(method, IWebview.class, JSONArray.class).invoke(feature, this.webview, args);
        } catch (Exception e) {
            // Any failure is logged and the call ends quietly: an unknown class, a missing method,
            // or an exception thrown inside the method.
            Logger.w("exec " + objectId + "." + method, e);
        }
    }

    @Override
    public String toString() {
        return "FrameWindow[" + this.id + "]";
    }
}
