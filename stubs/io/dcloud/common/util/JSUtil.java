// Stand-in for the page runtime's callback helper: hands a plug-in's answer to the page's webview.
package io.dcloud.common.util;

import io.dcloud.common.DHInterface.IWebview;

import org.json.JSONObject;

public class JSUtil {
	public static final int OK = 1;
	public static final int ERROR = 2;

	public static void execCallback(IWebview pWebview, String pCallbackId, JSONObject pMessage, int pStatus, boolean pKeepCallback) {
		execCallback(pWebview, pCallbackId, String.valueOf(pMessage), pStatus, pKeepCallback);
	}

	public static void execCallback(IWebview pWebview, String pCallbackId, String pMessage, int pStatus, boolean pKeepCallback) {
		pWebview.onCallback(pCallbackId, pMessage, pStatus, pKeepCallback);
	}
}
