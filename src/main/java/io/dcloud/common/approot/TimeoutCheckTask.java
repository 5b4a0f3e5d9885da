/*
 * Runnable that, unless the app's "timeout" config property is -1, passes its stored splash type,
 * frame and timeout to the root view's handleTimeout with a final argument of true.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.IApp;

class TimeoutCheckTask implements Runnable {
    TimeoutCheckTask(FrameHost mMgr, IApp app, AppRootView rootView, int splashType, FrameWindow mFrame, int timeout) {
        this.outer = mMgr;
        this.app = app;
        this.rootView = rootView;
        this.splashType = splashType;
        this.mFrame = mFrame;
        this.timeout = timeout;
    }

    final FrameHost outer;
    final IApp app;
    final AppRootView rootView;
    final int splashType;
    final FrameWindow mFrame;
    final int timeout;

    @Override
    public void run() {
        // A null or non-numeric property makes parseInt throw NumberFormatException out of run.
        // Only the property is checked here; the stored timeout field is what gets passed on.
        if (Integer.parseInt(app.obtainConfigProperty("timeout")) == -1) {
            return;
        }
        rootView.handleTimeout(splashType, rootView, mFrame, timeout, true);
    }
}
