/*
 * Global-layout listener that forwards each layout pass to the content height adjuster's
 * onLayoutChanged.
 */
package io.dcloud.common.approot;

import android.view.ViewTreeObserver;

class GlobalLayoutForwarder
        implements ViewTreeObserver.OnGlobalLayoutListener {
    GlobalLayoutForwarder(ContentHeightAdjuster mAdjuster) {
        this.outer = mAdjuster;
    }

    final ContentHeightAdjuster outer;

    @Override
    public void onGlobalLayout() {
        this.outer.onLayoutChanged();
    }
}
