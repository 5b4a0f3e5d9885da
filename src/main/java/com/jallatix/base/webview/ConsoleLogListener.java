package com.jallatix.base.webview;

/**
 * Receives the console messages of an ad web view, and its id when the view asks to be closed.
 */
public interface ConsoleLogListener {
	public void onLog(String message);
}
