/*
 * Frame item that draws a bitmap against the right edge of the screen, just above a band the
 * height of the status bar at the bottom. A static slot can hold one instance, which
 * dismissSingleton disposes.
 */
package io.dcloud.common.approot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import io.dcloud.common.adapter.ui.AdaFrameItem;
import io.dcloud.common.adapter.util.DeviceInfo;

class StatusBarOverlayItem extends AdaFrameItem {
    Bitmap bitmap;
    int bitmapX;
    int bitmapY;
    int bitmapWidth;
    int bitmapHeight;
    int screenWidth;
    int screenHeight;
    Paint paint;

    static StatusBarOverlayItem sInstance;

    /**
     * Does nothing when no instance is held; otherwise it disposes the instance and empties the
     * slot.
     */
    public static void dismissSingleton() {
        if (sInstance != null) {
            sInstance.dispose();
            sInstance = null;
        }
    }

    private void computeBitmapBounds() {
        this.bitmapWidth = this.bitmap.getWidth();
        this.bitmapHeight = this.bitmap.getHeight();
        // Example: a screen width of 1080 and a bitmap width of 200 give x = 880, so the bitmap is
        // aligned right.
        this.bitmapX = this.screenWidth - this.bitmapWidth;
        // paint recomputes bitmapY before drawing, so only bitmapX and the sizes set here reach
        // the canvas.
        this.bitmapY -= this.bitmapHeight;
    }

    @Override
    protected void onPrepare() {
        // The bitmap must be set before onPrepare runs.
        computeBitmapBounds();
    }

    @Override
    protected void paint(Canvas canvas) {
        // The status bar height is measured only while the shared value is still 0. It is taken as
        // the top of the visible display frame and stored for other users.
        if (DeviceInfo.sStatusBarHeight == 0) {
            Rect rect = new Rect();
            this.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            DeviceInfo.sStatusBarHeight = rect.top;
        }
        // Example: a screen height of 1920, a status bar height of 60 and a bitmap height of 100
        // give y = 1760.
        this.bitmapY = this.screenHeight - DeviceInfo.sStatusBarHeight - this.bitmapHeight;
        canvas.drawBitmap(this.bitmap, this.bitmapX, this.bitmapY, this.paint);
    }

    protected StatusBarOverlayItem() {
        super(null);
    }

}
