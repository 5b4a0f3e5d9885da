/*
 * Runnable that asks the app's activity to show the splash waiting screen, but only when that
 * activity implements IActivityHandler. Otherwise it does nothing.
 */
package io.dcloud.common.approot;

import android.app.Activity;

import io.dcloud.common.DHInterface.IActivityHandler;
import io.dcloud.common.DHInterface.IApp;

class SplashWaitingTask implements Runnable {
    SplashWaitingTask(AppRootView root, IApp app) {
        this.outer = root;
        this.app = app;
    }

    final AppRootView outer;
    final IApp app;

    @Override
    public void run() {
        Activity activity = this.app.getActivity();
        if (activity instanceof IActivityHandler) {
            IActivityHandler ah = (IActivityHandler) activity;
            ah.showSplashWaiting();
        }
    }
}
