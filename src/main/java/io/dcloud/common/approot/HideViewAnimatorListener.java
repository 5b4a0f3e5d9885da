/*
 * Listener for a hide animation. It sets the shared animation flag at the start; at the end it
 * clears the flag, tidies the animated view and detaches itself from the animator.
 */
package io.dcloud.common.approot;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;

import io.dcloud.common.util.BaseInfo;

final class HideViewAnimatorListener implements AnimatorListener {
    final ObjectAnimator animator;

    HideViewAnimatorListener(ObjectAnimator objectAnimator) {
        this.animator = objectAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        BaseInfo.sDoingAnimation = false;
        // When a snapshot view exists, it is cleared and made INVISIBLE and the target view is
        // left alone. Otherwise only the target's animation is cleared and its visibility stays as
        // it was.
        if (AnimationViews.snapshotView != null) {
            AnimationViews.snapshotView.clearAnimation();
            AnimationViews.snapshotView.setVisibility(View.INVISIBLE);
        } else {
            AnimationViews.targetView.clearAnimation();
        }
        // Removing itself means a reused animator will not run this cleanup again.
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
