/*
 * Animator listener that sets the shared animation flag while it runs. At the end it clears the
 * flag, schedules ResetViewRunnable on the target view 320 ms later and detaches itself.
 */
package io.dcloud.common.approot;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;

import io.dcloud.common.util.BaseInfo;

final class PostHideAnimatorListener implements AnimatorListener {
    final ObjectAnimator animator;

    PostHideAnimatorListener(ObjectAnimator objectAnimator) {
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BaseInfo.sDoingAnimation = false;
        // The cleanup is posted through the target view after 320 ms instead of running at once.
        // The target view must not be null when the animation ends.
        AnimationViews.targetView.postDelayed(new ResetViewRunnable(this), 320);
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
