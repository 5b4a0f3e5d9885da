/*
 * Wraps the bridge's close command as a Runnable that closes the bridge's ad view when run.
 */
package com.jallatix.manager.adbridge;

final class CloseAdRunnable implements Runnable {
    final WebViewBridge bridge;

    CloseAdRunnable( WebViewBridge bridge ) {
        this.bridge = bridge;
    }

    @Override
    public final void run( ) {
    	bridge.adView.close( );
    }
}
