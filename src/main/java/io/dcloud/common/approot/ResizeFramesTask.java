/*
 * Runnable that calls resize on every frame in the owner's frame list except those that are
 * children of a frame view; it skips everything when the list is null.
 */
package io.dcloud.common.approot;

class ResizeFramesTask implements Runnable {
    ResizeFramesTask(LoadingOverlayView overlay) {
        this.overlay = overlay;
    }

    final LoadingOverlayView overlay;

    @Override
    public void run() {
        if (this.overlay.owner.allFrames != null) {
            for (FrameWindow v : this.overlay.owner.allFrames) {
                if (!v.isChildOfFrameView) {
                    v.resize();
                }
            }
        }
    }
}
