/*
 * Runs one show or close animation of a frame. animate takes the view that AnimationViews holds
 * and picks the property and the start and end values from the frame's animation type. It attaches
 * the frame's show or close listener plus a helper, and pushes the frame on the root's animation
 * stack before it starts. When the animator ends, the helper pops the frame, completes the show or
 * close on it, and then runs the root's waiting animation callback. AnimationViews.prepare must
 * run first, since animate reads its static views.
 */
package io.dcloud.common.approot;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import io.dcloud.common.adapter.ui.AdaFrameView;

/**
 * Runs a frame's show or close animation on the prepared views, and finishes the show or close when
 * it ends.
 */
class AnimationHelper extends AnimatorListenerAdapter {
    /**
     * 0 for a show, 1 for a close; this chooses which completion onAnimationEnd runs.
     */
    final int type;
    final FrameWindow frame;

    AnimationHelper(int type, FrameWindow frame) {
        this.type = type;
        this.frame = frame;
    }

    /**
     * type 0: show with mAnimType, 1: close with mAnimType_close. "...fade..." animates the alpha,
     * "...top"/"...bottom" the y and the others the x, from or to one root size off the frame's place
     * (left and top come in from before it).
     */
    static void animate(int type, FrameWindow frame) {
        AppRootView root = frame.windowMgr.rootView;
        AdaFrameView.AnimOptions anim = frame.getAnimOptions();
        // A close reads its own animation type, so a frame can come in one way and leave another.
        String name = String.valueOf(type == 0 ? anim.mAnimType : anim.mAnimType_close);
        View view = AnimationViews.targetView;
        if (type == 1 && AnimationViews.snapshotView != null) {
            // the snapshot leaves in the frame's place
            view = AnimationViews.snapshotView;
            view.setVisibility(View.VISIBLE);
            view.bringToFront();
            // The real view goes away at once, so only the snapshot is seen moving.
            frame.hideWithoutAnimation();
        }
        // For "slide-in-right" there is no "fade" and no top or bottom suffix, so the x is
        // animated. For "slide-in-top" the y is animated, and size is the root height (getInt(2)).
        String property = name.contains("fade") ? "alpha" : name.endsWith("top") || name.endsWith("bottom") ? "y" : "x";
        float place = property.equals("alpha") ? 1 : property.equals("x") ? frame.obtainFrameOptions().left : frame.obtainFrameOptions().top;
        float size = root.screenInfo.getInt(property.equals("y") ? 2 : 0);
        // Example: left 0, root width 1080, "slide-in-right": away = 0 + 1080, so the view starts
        // one width off to the right. A fade goes between 0 and 1, and size plays no part.
        float away = property.equals("alpha") ? 0 : name.endsWith("left") || name.endsWith("top") ? place - size : place + size;
        // A show runs from away to place and a close the reverse, so the same values serve both.
        ObjectAnimator animator = type == 0 ? ObjectAnimator.ofFloat(view, property, away, place)
                : ObjectAnimator.ofFloat(view, property, place, away);
        if (type == 0) {
            // The show listener depends on whether the frame sits in a parent frame or in the
            // root.
            animator.addListener(frame.isChildOfFrameView ? new FrameOptionsAnimatorListenerAlt(frame, animator)
                    : new FrameOptionsAnimatorListener(frame, animator));
        } else {
            // the app's last frame leaves with "zoom-fade-in": its snapshot is released a little later
            animator.addListener("zoom-fade-in".equals(name) ? new PostHideAnimatorListener(animator) : new HideViewAnimatorListener(animator));
        }
        // Each animation gets its own helper, which pops this frame from the animation stack again
        // when the animation ends.
        animator.addListener(new AnimationHelper(type, frame));
        animator.setDuration(anim.duration);
        // Pushed before start, so the frame counts as animating from the first frame;
        // refreshOverlay and window event 27 leave such frames alone.
        root.animationStack.push(frame);
        animator.start();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        AppRootView root = this.frame.windowMgr.rootView;
        root.animationStack.pop(this.frame);
        if (this.type == 0) {
            this.frame.completeShow();
        } else {
            this.frame.onCloseFinished();
        }
        // an overlay refresh that waited for the animation
        if (root.animationCallback != null) {
            root.animationCallback.onCallBack(0, null);
        }
    }
}
