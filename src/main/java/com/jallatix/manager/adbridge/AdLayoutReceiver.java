/*
 * Whenever any broadcast arrives, stretches the WebViewDialog's web view to fill its layout and
 * clears its left and top margins, so the web view keeps covering the window after a change.
 */
package com.jallatix.manager.adbridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

/**
 * 窗口变化接收
 */
final class AdLayoutReceiver extends BroadcastReceiver {

    final WebViewDialog floatWindow;

    AdLayoutReceiver(WebViewDialog floatWindow) {
        super();
        this.floatWindow = floatWindow;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Skips the update when either field is null, or when the web view has been detached or
        // moved to another parent, since its layout params would then not belong to this layout.
        if (floatWindow.layout != null && floatWindow.webView != null && floatWindow.layout.equals(floatWindow.webView.getParent())) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) floatWindow.webView.getLayoutParams();
            lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            lp.leftMargin = 0;
            lp.topMargin = 0;
            floatWindow.layout.updateViewLayout(floatWindow.webView, lp);
        }
    }

}
