/*
 * Gives path managers the SDK context, then lets the subclass set itself up in onInit.
 */
package com.jallatix.manager;

import android.content.Context;

import com.jallatix.base.core.MainThreadPoster;

/**
 * Base of the path managers: takes the SDK's context when the manager is created and lets the
 * subclass work out its directories from it in onInit.
 */
public abstract class PathManagerBase {
    protected Context context;

    protected PathManagerBase() {
        context = MainThreadPoster.getContext();
        // Runs before subclass field initializers are applied, so onInit must not depend on them.
        onInit();
    }

    protected abstract void onInit();
}
