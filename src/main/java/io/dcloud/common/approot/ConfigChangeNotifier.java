/*
 * Message run after a configuration change. It walks the root's frame stack and, for every frame
 * not in the retained list, sends window manager event 22 and marks the frame close-pending.
 * Frames in retainFrames are left untouched.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.IMgr;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

import java.util.ArrayList;

class ConfigChangeNotifier implements IMessages {
    ConfigChangeNotifier(AppRootView root, ArrayList<FrameWindow> retainFrames) {
        this.outer = root;
        this.retainFrames = retainFrames;
    }

    final AppRootView outer;
    final ArrayList<FrameWindow> retainFrames;

    @Override
    public void execute(Object _args) {
        try {
            // Walks from the last index down to 0.
            for (int i = this.outer.frameStack.size() - 1; i >= 0; i--) {
                FrameWindow item = this.outer.frameStack.get(i);
                if (!this.retainFrames.contains(item)) {
                    item.windowMgr.processEvent(IMgr.MgrType.WindowMgr, 22, item);
                    item.closePending = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("DHAppRootView onConfigurationChanged", e);
        }
    }
}
