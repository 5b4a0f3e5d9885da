/*
 * Shows a frame. It marks the frame visible, starts the transition, records the show time and
 * prepares the stack. A top-level frame is pushed onto the stack, while a child frame has its
 * parent's children ordering recomputed. The Boolean in args[1] together with the animation type
 * then decides whether the frame appears at once or animates.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.util.PdrUtil;

class ShowFrameCallback implements ICallBack {
    final FrameHost windowMgr;
    final FrameWindow frame;
    final Object[] args;

    ShowFrameCallback(FrameHost frameHost, FrameWindow frameWindow, Object[] objArr) {
        this.windowMgr = frameHost;
        this.frame = frameWindow;
        this.args = objArr;
    }

    @Override
    public Object onCallBack(int pType, Object pArgs) {
        this.frame.setVisible(true, false);
        this.frame.onTransitionStart();
        this.frame.lastShowTime = System.currentTimeMillis();
        this.frame.stack.prepareShow();
        if (!this.frame.isChildOfFrameView) {
            this.frame.stack.computeStackArray(this.frame);
            this.frame.onPushToStack(this.frame.isAutoPop());
            FrameStack stack = this.frame.stack;
            if (stack != null) {
                // Adding only when absent keeps each frame in the stack once; a frame that is
                // already there triggers refreshStack instead.
                if (!stack.getFrames().contains(this.frame)) {
                    stack.addFrame(this.frame);
                } else {
                    stack.refreshStack();
                }
            }
        } else if (this.frame.getParentFrameItem() != null) {
            this.frame.stack.computeChildArray(this.frame.getParentFrameItem().mChildArrayList);
        }
        // args needs at least two elements, and args[1] must be a Boolean. A null throws on
        // unboxing, and any other type fails the cast.
        boolean animate = (Boolean) this.args[1];
        // The cases are as follows. If animate is false, the frame shows without animation. If
        // animate is true and the frame is a child with "fade-in", it fades without view
        // preparation. A child with any other type shows without animation. A top-level frame with
        // animate true gets the full animation.
        if (!animate || this.frame.isChildOfFrameView) {
            if (!animate || !PdrUtil.isEquals(this.frame.getAnimOptions().mAnimType, "fade-in")) {
                this.frame.showWithoutAnimation();
            } else {
                frame.prepareAnimation();
                AnimationHelper.animate(0, this.frame);
            }
        } else {
            // Only top-level frames have their views prepared, with mode 0, before
            // prepareAnimation.
            AnimationViews.prepare(this.frame, 0);
            this.frame.prepareAnimation();
            AnimationHelper.animate(0, this.frame);
        }

        return null;

    }

}
