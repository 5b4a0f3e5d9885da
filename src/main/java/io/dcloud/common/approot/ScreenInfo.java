/*
 * Holds the root size and the mask count. The slide animations read getInt(0) for horizontal
 * distance and getInt(2) for vertical.
 */
package io.dcloud.common.approot;

import io.dcloud.common.adapter.util.DeviceInfo;

/**
 * Sizes of the root view and the count of mask layers shown over it. It also listens to screen
 * changes of the root view, so AppRootView uses it as screenInfo and as screenListener.
 */
class ScreenInfo {
    int maskLayerCount;
    int width;
    int height;

    int getMaskLayerCount() {
        return this.maskLayerCount;
    }

    /**
     * 0: root width, 1: screen height, 2: root height.
     */
    int getInt(int which) {
        return which == 0 ? this.width : which == 1 ? DeviceInfo.sScreenHeight : this.height;
    }

    void onScreenChanged(int w, int h) {
        this.width = w;
        this.height = h;
    }

    /**
     * The orientation changed: width and height swap until the next layout gives the new sizes.
     */
    void onScreenChanged() {
        // For example, 1080x1920 becomes 1920x1080.
        onScreenChanged(this.height, this.width);
    }
}
