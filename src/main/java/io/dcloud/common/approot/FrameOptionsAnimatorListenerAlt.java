/*
 * Animator listener that sets the shared animation flag while its animator runs. When the
 * animation ends, it moves the shared target view to the frame's left and top options, clears the
 * flag and detaches itself.
 */
package io.dcloud.common.approot;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import io.dcloud.common.util.BaseInfo;

final class FrameOptionsAnimatorListenerAlt implements AnimatorListener {
    final FrameWindow frame;
    final ObjectAnimator animator;

    FrameOptionsAnimatorListenerAlt(FrameWindow frameWindow, ObjectAnimator objectAnimator) {
        this.frame = frameWindow;
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Left and top are read from the frame options at the end, not captured at the start, so
        // any update made during the animation is used.
        ViewHelper.setX(AnimationViews.targetView, frame.obtainFrameOptions().left);
        ViewHelper.setY(AnimationViews.targetView, frame.obtainFrameOptions().top);
        BaseInfo.sDoingAnimation = false;
        // The listener is removed from the animator stored in its field, so a later run of the
        // same animator does not call it.
        this.animator.removeListener(this);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
        BaseInfo.sDoingAnimation = true;
    }
}
