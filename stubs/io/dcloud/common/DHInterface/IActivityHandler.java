// Stand-in for the page runtime's host-activity interface: the activity that shows the splash.
package io.dcloud.common.DHInterface;

public interface IActivityHandler {
	void closeAppStreamSplash();

	void showSplashWaiting();
}
