/*
 * Receives WebView console log messages and passes each one to WebViewCache.remove.
 */
package com.jallatix.manager.adbridge;

import com.jallatix.base.webview.ConsoleLogListener;

final class ConsoleLogBridge implements ConsoleLogListener {
    ConsoleLogBridge( ) {
    }

    @Override
    public final void onLog( String message ) {
        WebViewCache.remove( message );
    }
}
