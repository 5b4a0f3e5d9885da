/*
 * Delayed cleanup posted by PostHideAnimatorListener after a hide animation. It resets the
 * snapshot view if one exists, and otherwise only clears the target view's animation.
 */
package io.dcloud.common.approot;

import android.view.View;

class ResetViewRunnable implements Runnable {
    final PostHideAnimatorListener listener;

    ResetViewRunnable(PostHideAnimatorListener postHideAnimatorListener) {
        this.listener = postHideAnimatorListener;
    }

    @Override
    public void run() {
        if (AnimationViews.snapshotView != null) {
            AnimationViews.snapshotView.clearAnimation();
            AnimationViews.snapshotView.setVisibility(View.INVISIBLE);
            // The snapshot loses its image and is hidden, and its tag is set to the Integer 0.
            AnimationViews.snapshotView.setImageBitmap(null);
            AnimationViews.snapshotView.setTag(0);
        } else {
            AnimationViews.targetView.clearAnimation();
        }
    }
}
