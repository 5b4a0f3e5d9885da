package io.dcloud.common.approot;

import android.view.View;

/**
 * Click listener whose onClick ignores the clicked view and does nothing.
 */
class NoopClickListener implements View.OnClickListener {
    NoopClickListener(final AppRootView root) {
        this.root = root;
    }

    final AppRootView root;

    @Override
    public void onClick(View v) {
    }
}
