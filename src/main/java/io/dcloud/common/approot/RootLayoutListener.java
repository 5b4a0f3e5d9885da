/*
 * Global-layout listener that hands the root's main view to onRootViewGlobalLayout on every layout
 * pass. On API 16 and later it then removes and re-adds itself on that view's tree observer.
 */
package io.dcloud.common.approot;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import io.dcloud.common.adapter.util.DeviceInfo;

class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    RootLayoutListener(final AppRootView root) {
        this.root = root;
    }

    final AppRootView root;

    @Override
    public void onGlobalLayout() {
        View view = root.obtainMainView();
        // Called even when the main view is null.
        root.onRootViewGlobalLayout(view);
        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN), so older devices skip
        // the re-registration.
        if (view != null && DeviceInfo.sDeviceSdkVer >= Build.VERSION_CODES.JELLY_BEAN) {
            if (view.getViewTreeObserver() != null) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }
    }
}
