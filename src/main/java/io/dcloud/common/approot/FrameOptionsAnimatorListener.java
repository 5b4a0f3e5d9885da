/*
 * Animator listener that sets the shared animation flag while its animator runs. When the
 * animation ends, it moves the shared target view to the frame's configured left and top, clears
 * the flag and removes itself from the animator.
 */
package io.dcloud.common.approot;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import io.dcloud.common.util.BaseInfo;

final class FrameOptionsAnimatorListener implements AnimatorListener {
    final FrameWindow frame;
    final ObjectAnimator animator;

    FrameOptionsAnimatorListener(FrameWindow frameWindow, ObjectAnimator objectAnimator) {
        this.frame = frameWindow;
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The position is read from the frame options when the animation ends, so option changes
        // made during the animation take effect.
        ViewHelper.setX(AnimationViews.targetView, frame.obtainFrameOptions().left);
        ViewHelper.setY(AnimationViews.targetView, frame.obtainFrameOptions().top);
        BaseInfo.sDoingAnimation = false;
        // The listener detaches itself through the stored animator, so a reused animator will not
        // call it again.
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
