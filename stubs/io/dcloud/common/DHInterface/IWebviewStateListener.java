// Stand-in for the page runtime's webview state listener: onCallBack(state, args), state 1 = page loaded.
package io.dcloud.common.DHInterface;

public interface IWebviewStateListener extends ICallBack {
}
