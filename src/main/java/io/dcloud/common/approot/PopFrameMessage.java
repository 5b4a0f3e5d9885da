/*
 * Message that removes a frame from the root's frame stack and then releases it.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

class PopFrameMessage implements IMessages {
    PopFrameMessage(AppRootView outer, FrameWindow f) {
        this.outer = outer;
        this.f = f;
    }

    final AppRootView outer;
    final FrameWindow f;

    @Override
    public void execute(Object pArgs) {
        // Does nothing if either the stack or the frame is null.
        if (this.outer.frameStack == null || this.f == null) {
            return;
        }
        Logger.d("DHAppRootView.popFrameView frame" + this.f);
        // Removal comes before release, so the stack no longer holds the frame while it is
        // released.
        this.outer.frameStack.remove(this.f);
        this.outer.releaseFrame(this.f);
    }
}
