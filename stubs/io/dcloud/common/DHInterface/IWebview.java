// Stand-in for the page runtime's webview interface (the host's page view); a plain implementation is
// io.dcloud.common.adapter.ui.AdaWebview.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {
	Activity getActivity();

	IFrameView obtainFrameView();

	/** Receives a plug-in's answer to the page: callback id, message (JSON text or plain), status, keep. */
	void onCallback(String pCallbackId, String pMessage, int pStatus, boolean pKeepCallback);
}
