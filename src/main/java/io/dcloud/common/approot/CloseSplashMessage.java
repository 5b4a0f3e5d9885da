/*
 * Message, executed through MessageHandler, that asks the owning task's root to close the splash
 * for the task's view with its stored close flag.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.adapter.util.MessageHandler.IMessages;

class CloseSplashMessage implements IMessages {
    CloseSplashMessage(CloseSplashTask task) {
        this.task = task;
    }

    final CloseSplashTask task;

    @Override
    public void execute(Object _args) {
        Logger.d("approotview", "closeSplashScreen1");
        this.task.owner.closeSplash(this.task.view, this.task.closeFlag);
    }
}
