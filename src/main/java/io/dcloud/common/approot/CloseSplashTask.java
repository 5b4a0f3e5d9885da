/*
 * Runnable that does not close the splash itself. When run, it hands MessageHandler a
 * CloseSplashMessage bound to the captured item. That message later calls owner.closeSplash with
 * the stored view and flag.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.ui.AdaFrameItem;
import io.dcloud.common.adapter.util.MessageHandler;

class CloseSplashTask implements Runnable {
    CloseSplashTask(AppRootView owner, AppRootView view, boolean closeFlag, AdaFrameItem item) {
        this.owner = owner;
        this.view = view;
        this.closeFlag = closeFlag;
        this.item = item;
    }

    final AppRootView owner;
    final AppRootView view;
    final boolean closeFlag;
    final AdaFrameItem item;

    @Override
    public void run() {
        MessageHandler.sendMessage(new CloseSplashMessage(this), this.item);
    }
}
