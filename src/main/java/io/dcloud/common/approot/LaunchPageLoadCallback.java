/*
 * Webview state listener for the launch page. Whenever stream app statistics are enabled it
 * records timing point 5, whatever the state. On state 1 it first handles auto-close, if set, by
 * writing a timeout of -1 and telling the stack that the launch page has loaded. It then clears
 * the loading-launch-page flag and stores the time elapsed since startTime as "loadedTime". Other
 * states return null with no further change.
 */
package io.dcloud.common.approot;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IWebviewStateListener;
import io.dcloud.common.adapter.util.Logger;
import io.dcloud.common.util.BaseInfo;
import io.dcloud.common.util.TestUtil;

class LaunchPageLoadCallback implements IWebviewStateListener {
    final FrameHost windowMgr;
    final boolean autoClose;
    final IApp app;
    final FrameStack stack;
    final int index;
    final FrameWindow frame;
    final int mode;
    final long startTime;

    LaunchPageLoadCallback(FrameHost frameHost, boolean autoClose, IApp iApp, FrameStack frameStack, int index, FrameWindow frameWindow, int mode, long startTime) {
        this.windowMgr = frameHost;
        this.autoClose = autoClose;
        this.app = iApp;
        this.stack = frameStack;
        this.index = index;
        this.frame = frameWindow;
        this.mode = mode;
        this.startTime = startTime;
    }

    @Override
    public Object onCallBack(int state, Object args) {
        if (BaseInfo.useStreamAppStatistic(this.windowMgr.getContext())) {
            TestUtil.PointTime instance = TestUtil.PointTime.getPointTime(TestUtil.STREAM_APP_POINT);
            // A missing point-time record is skipped rather than dereferenced.
            if (instance != null) {
                instance.point(5);
            }
        }
        if (state == 1) {
            if (this.autoClose) {
                // The timeout is set to "-1" before onLaunchPageLoaded is called, so the stack
                // sees the new value.
                this.app.setConfigProperty("timeout", String.valueOf(-1));
                this.stack.onLaunchPageLoaded(this.index, this.stack, this.frame, this.mode, true);
            }
            BaseInfo.setLoadingLaunchePage(false, "f_need_auto_close_splash");
            // Example: a startTime of 1000 and a current time of 1350 store "350" milliseconds.
            long loadTime = System.currentTimeMillis() - this.startTime;
            this.app.setConfigProperty("loadedTime", String.valueOf(loadTime));
            Logger.d("pagetimer", "首页面loadtime=" + loadTime);
        }
        return null;
    }

}
