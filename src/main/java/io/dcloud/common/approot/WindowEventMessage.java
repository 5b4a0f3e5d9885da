/*
 * Message that sends its stored list to the window manager as event 27 and then, if the stack has
 * a change callback, calls it with type -1 and null arguments.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.IMgr.MgrType;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

import java.util.ArrayList;

class WindowEventMessage implements IMessages {
    final FrameWindow window;
    final ArrayList list;

    WindowEventMessage(FrameWindow frameWindow, ArrayList arrayList) {
        this.window = frameWindow;
        this.list = arrayList;
    }

    @Override
    public void execute(Object obj) {
        this.window.windowMgr.processEvent(MgrType.WindowMgr, 27, this.list);
        // The change callback runs only after the window manager has handled the event.
        if (this.window.stack.changeCallback != null) {
            this.window.stack.changeCallback.onCallBack(-1, null);
        }
    }
}
