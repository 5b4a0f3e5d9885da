/*
 * Keeps, in static fields shared by every frame, the views the next animation moves. prepare sets
 * them, FrameWindow.prepareAnimation can retarget them, and AnimationHelper.animate reads them.
 * One animation's views are held at a time, so prepare belongs right before animate.
 */
package io.dcloud.common.approot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The views the next frame animation moves: the frame's own view, and for a close a snapshot of it
 * that stands in for the frame while it leaves.
 */
class AnimationViews {
    static View targetView;
    static ImageView snapshotView;

    /**
     * type 0: show, 1: close. A close of a laid-out view gets a snapshot, shown only once the close
     * animation starts.
     */
    static void prepare(FrameWindow frame, int type) {
        View view = frame.obtainMainView();
        targetView = view;
        // Cleared on each prepare, so a show never reuses an older close's snapshot.
        snapshotView = null;
        // A view not laid out yet (width or height 0) can't be drawn to a bitmap, so it closes
        // without a snapshot.
        if (type == 1 && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            // The root's single snapshot ImageView is reused and given the new bitmap.
            snapshotView = frame.windowMgr.rootView.snapshot;
            snapshotView.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
            snapshotView.setX(view.getX());
            snapshotView.setY(view.getY());
            snapshotView.setImageBitmap(bitmap);
            snapshotView.setTag(1);
        }
    }
}
