// Stand-in for the page runtime's frame (window) interface.
package io.dcloud.common.DHInterface;

public interface IFrameView {
	int getFrameType();

	IApp obtainApp();

	IWebview obtainWebView();
}
