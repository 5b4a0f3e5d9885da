/*
 * Shows a frame through the same steps as ShowFrameCallback but with no animate argument, so the
 * animation type alone decides. It also times the stack computation with TestUtil. A top-level
 * frame animates unless its type is "none", and a child frame animates only for "fade-in". The
 * path without animation applies the view options and calls completeShow instead of
 * showWithoutAnimation.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.PdrUtil;
import io.dcloud.common.util.TestUtil;

class ShowFrameWithTestCallback implements ICallBack {
    final FrameHost windowMgr;
    final FrameWindow frame;

    ShowFrameWithTestCallback(FrameHost frameHost, FrameWindow frameWindow) {
        this.windowMgr = frameHost;
        this.frame = frameWindow;
    }

    @Override
    public Object onCallBack(int pType, Object pArgs) {
        this.frame.setVisible(true, false);
        this.frame.onTransitionStart();
        this.frame.lastShowTime = System.currentTimeMillis();
        this.frame.stack.prepareShow();
        if (!this.frame.isChildOfFrameView) {
            // The record and print calls share the key "computeStackArray" and measure the stack
            // computation together with onPushToStack.
            TestUtil.record("computeStackArray");
            this.frame.stack.computeStackArray(this.frame);
            this.frame.onPushToStack(this.frame.isAutoPop());
            TestUtil.print("computeStackArray", "计算满屏幕时间");
            // A frame already in the stack is refreshed rather than added again, so it is never
            // listed twice.
            if (!this.frame.stack.getFrames().contains(this.frame)) {
                this.frame.stack.addFrame(this.frame);
            } else {
                this.frame.stack.refreshStack();
            }
        } else if (this.frame.getParentFrameItem() != null) {
            this.frame.stack.computeChildArray(this.frame.getParentFrameItem().mChildArrayList);
        }
        if (!this.frame.isChildOfFrameView) {
                // The views are prepared with mode 0 before the "none" check, so they are prepared
                // even when no animation plays.
                AnimationViews.prepare(this.frame, 0);
                if(PdrUtil.isEquals(this.frame.getAnimOptions().mAnimType, "none")){
                    frame.makeViewOptions_animate();
                    this.frame.completeShow();
                }else{
                    this.frame.prepareAnimation();
                    AnimationHelper.animate(0, this.frame);
                }

        } else if (PdrUtil.isEquals(this.frame.getAnimOptions().mAnimType, "fade-in")) {
            frame.prepareAnimation();
            AnimationHelper.animate(0, this.frame);
        } else {
        	frame.makeViewOptions_animate();
            this.frame.completeShow();
        }
        return null;
    }
}
