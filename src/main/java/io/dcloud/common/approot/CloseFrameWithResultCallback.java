/*
 * Closes a frame and returns a result value to the caller. When the frame is the last one in the
 * root stack, it closes the frame and asks the app manager (event 13) whether the app should be
 * popped, sending event 10 if so. Otherwise it detaches the frame from its stack as in a normal
 * close. Only closeType 2 may animate; any other type closes without animation. On every path the
 * showing, shown and closeAnimEnabled flags are cleared once the close has been started.
 */
package io.dcloud.common.approot;

import android.view.View;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.util.PdrUtil;

class CloseFrameWithResultCallback implements ICallBack {
    final FrameHost windowMgr;
    final FrameWindow frame;

    final int closeType;

    CloseFrameWithResultCallback(FrameHost frameHost, FrameWindow frameWindow, int type) {
        this.windowMgr = frameHost;
        this.frame = frameWindow;

        this.closeType = type;
    }

    @Override
    public Object onCallBack(int pType, Object pArgs) {
        boolean isPop;

        Object result;

        frame.onTransitionStart();
        // This is the last-frame case: the stack holds no other frames and is the root stack, so
        // closing the frame may end the app.
        if (!frame.stack.hasOtherFrames(frame) && frame.stack.rootStack) {
            // The app is captured before beforeClose and the close run, because it is passed to
            // the app manager afterwards.
            IApp app = frame.obtainApp();
            frame.beforeClose();
            if( closeType == 2){
                if(frame.closeAnimEnabled){
                    // The configured close type is overwritten with "zoom-fade-in" here, so on
                    // this path a "none" setting does not stop the animation.
                    frame.getAnimOptions().mAnimType_close="zoom-fade-in";
                    frame.prepareAnimation();

                    AnimationHelper.animate(1, this.frame);
                }else{
                    frame.closeWithoutAnimation();
                }
                // For frame type 3 the window manager also gets event 42 with the frame, whether
                // or not it animated.
                if(frame.getFrameType()==3){
                    windowMgr.processEvent(MgrType.WindowMgr, 42, frame);
                }
            }else {
                frame.closeWithoutAnimation();
            }
            // The reply goes through String.valueOf and then parseBoolean, so null or any reply
            // other than "true" (case ignored) counts as false. For example, Boolean.TRUE becomes
            // "true" and then true, while null becomes "null" and then false.
            isPop = Boolean.parseBoolean(String.valueOf(windowMgr.processEvent(MgrType.AppMgr,
                    13, app)));
            if (isPop) {
                windowMgr.processEvent(MgrType.AppMgr, 10, app);
                // A popped app returns a Boolean true, and every other path returns the String
                // "true". The text is the same but the types differ.
                result = isPop;
            } else {
                result = "true";
            }
        } else {
            // Child frames of a frame view skip the stack recomputation and the forwarding of the
            // waiting frame.
            if (!frame.isChildOfFrameView) {
                frame.stack.computeStackArray(frame);
                if(frame.hasWaiting()){
                    windowMgr.processEvent(MgrType.WindowMgr, 28, frame.waiting);
                    frame.waiting = null;
                }
            }
            boolean isVisible = frame.obtainMainView().getVisibility() == View.VISIBLE;
            // The views are prepared for animation before beforeClose, and only when the main view
            // is visible.
            if (isVisible) {
                AnimationViews.prepare(this.frame, 1);
            }
            frame.beforeClose();
            if( closeType == 2 ){
                // Unlike the last-frame branch, this path honours a "none" close type and does not
                // animate a hidden view.
                if(frame.closeAnimEnabled && isVisible && !PdrUtil.isEquals(frame.getAnimOptions().mAnimType_close, "none")){
                    frame.prepareAnimation();

                    AnimationHelper.animate(1, this.frame);
                }else{
                    frame.closeWithoutAnimation();
                }
                if(frame.getFrameType()==3){
                    windowMgr.processEvent(MgrType.WindowMgr, 42, frame);
                }
            }else {
                frame.closeWithoutAnimation();
            }
            result = "true";
        }

        // These flags are cleared as soon as the close has been started, even when an animation is
        // still to play.
        frame.showing = false;
        frame.shown = false;
        frame.closeAnimEnabled = false;
        return result;
    }

}
