/*
 * Message that calls every callback queued on the root view with type -1 and null arguments, then
 * empties the queue.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.ICallBack;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

class CallbackFlushMessage implements IMessages {
    CallbackFlushMessage(AppRootView rootView) {
        this.outer = rootView;
    }

    final AppRootView outer;

    @Override
    public void execute(Object pArgs) {
        for (ICallBack cb : this.outer.callbacks) {
            cb.onCallBack(-1, null);
        }
        // The clear comes after the loop, so each queued callback runs once before removal.
        this.outer.callbacks.clear();
    }
}
