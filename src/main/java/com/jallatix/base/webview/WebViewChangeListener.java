package com.jallatix.base.webview;

/**
 * Receives what an ad page does: commands it sends by name with JSON text, and the end of loading.
 */
public interface WebViewChangeListener {
	public void onCommand(String command, String data);

	public void onPageFinished();
}
