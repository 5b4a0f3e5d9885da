/*
 * Closes a frame window, either with a close animation or by hiding it at once. Animation is used
 * only when close animation is enabled, the main view is visible, the frame is not a child of
 * another frame view, and the close animation type is not "none". Every other case takes the
 * immediate path, which applies the view options, hides the frame and finishes the close
 * synchronously.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.adapter.ui.AdaFrameView;
import io.dcloud.common.util.PdrUtil;

class CloseFrameCallback implements ICallBack {
    final FrameHost windowMgr;
    final FrameWindow frame;

    CloseFrameCallback(FrameHost frameHost, FrameWindow frameWindow) {
        this.windowMgr = frameHost;
        this.frame = frameWindow;
    }

    @Override
    public Object onCallBack(int pType, Object pArgs) {
        // The transition start is marked before any visibility check or stack change, so it
        // happens on every path.
        frame.onTransitionStart();
        boolean isVisible = frame.obtainMainView().getVisibility() == AdaFrameView.VISIBLE;
        if (frame.closeAnimEnabled && isVisible &&
                !frame.isChildOfFrameView) {
            // The stack ordering is recomputed with this frame leaving, and any pending waiting
            // frame is then forwarded to the window manager as event 28. The field is cleared
            // afterwards so the same frame is sent only once.
            frame.stack.computeStackArray(frame);
            if(frame.hasWaiting()){
                windowMgr.processEvent(MgrType.WindowMgr, 28, frame.waiting);
                frame.waiting = null;
            }
            if(!PdrUtil.isEquals(frame.getAnimOptions().mAnimType_close, "none")){
                frame.prepareAnimation();

                // The same mode value 1 goes to both the view preparation and the animation; the
                // show callbacks pass 0.
                AnimationViews.prepare(this.frame, 1);
                AnimationHelper.animate(1, this.frame);
            }else{
                // Even with no animation the view options are applied before hiding, and
                // onCloseFinished runs right away rather than after an animation ends.
                frame.makeViewOptions_animate();
                frame.hideWithoutAnimation();
                frame.onCloseFinished();
            }
        } else {
        	frame.makeViewOptions_animate();
            frame.hideWithoutAnimation();
            frame.onCloseFinished();
        }
        return null;

    }

}
