/*
 * Callback that the overlay stores as its owner's animationCallback while an animation runs; when
 * invoked it refreshes the root's overlay and then clears that owner slot.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;

class AnimationEndCallback implements ICallBack {
    AnimationEndCallback(LoadingOverlayView overlay) {
        this.overlay = overlay;
    }

    final LoadingOverlayView overlay;

    @Override
    public Object onCallBack(int pType, Object pArgs) {
        this.overlay.root.refreshOverlay();
        this.overlay.owner.animationCallback = null;

        return null;
    }
}
