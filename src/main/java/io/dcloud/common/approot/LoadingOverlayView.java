/*
 * Full-screen container that draws a dimmed "buffering" mask with animated dots and blocks touches
 * while the owner's screen info reports any mask layers. It also relays configuration and size
 * changes to the owner's screen listener. After a size change it posts a resize of the top-level
 * frames.
 */
package io.dcloud.common.approot;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.dcloud.common.adapter.util.DeviceInfo;
import io.dcloud.common.adapter.util.PlatformUtil;
import io.dcloud.common.util.BaseInfo;

class LoadingOverlayView extends FrameLayout {
    public LoadingOverlayView(final AppRootView owner, Context context, final AppRootView root) {
        super(context);
        this.paint = new Paint();
        this.dotAnimator = new DotsAnimator(this);
        this.owner = owner;

        this.root = root;

        // Text size is the default font size times screen density times 1.2.
        int font = (int) (DeviceInfo.DEFAULT_FONT_SIZE * DeviceInfo.sDensity * 1.2);
        this.paint.setColor(0xff333333);
        this.paint.setTextSize(font);

        final String loading = "缓冲中 ";
        // Both widths are measured once with this paint and used later to centre the text and
        // place the dots.
        this.loadingTextWidth = (int) this.paint.measureText(loading);
        final String dots = "...";
        this.ellipsisWidth = (int) this.paint.measureText(dots);
    }

    AppRootView root;

    @Override
    public void dispatchConfigurationChanged(Configuration newConfig) {
        super.dispatchConfigurationChanged(newConfig);
        // While an animation is in progress, the overlay refresh is deferred to
        // AnimationEndCallback instead of running now.
        if (BaseInfo.sDoingAnimation) {
            this.owner.animationCallback = new AnimationEndCallback(this);
        } else {
            this.root.refreshOverlay();
        }
    }

    Paint paint;

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With no mask layers, the flag is cleared, so the animator's next step stops its loop.
        if (this.owner.screenInfo.getMaskLayerCount() > 0) {
            if (!this.dotAnimator.running) {
                this.dotAnimator.running = true;
                // Starts the dot loop only once; later draws reuse it.
                this.dotAnimator.run();
            }
            // Paints a semi-transparent black wash over the children before drawing the text.
            canvas.drawColor(0x88000000);
            canvas.drawText("缓冲中 ", this.textX, this.textY, this.paint);
            // dotIndex 1 to 3 draws that many dots right after the text; 0 draws none.
            if (this.dotAnimator.dotIndex == 1) {
                canvas.drawText(".", (this.textX + this.loadingTextWidth), this.textY, this.paint);
            } else if (this.dotAnimator.dotIndex == 2) {
                canvas.drawText("..", (this.textX + this.loadingTextWidth), this.textY, this.paint);
            } else if (this.dotAnimator.dotIndex == 3) {
                canvas.drawText("...", (this.textX + this.loadingTextWidth), this.textY, this.paint);
            }
        } else {
            this.dotAnimator.running = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Consumes every touch while masked, so children receive nothing.
        if (this.owner.screenInfo.getMaskLayerCount() > 0) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.owner.screenListener.onScreenChanged();
        PlatformUtil.RESET_H_W();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    int textX;
    int textY;
    DotsAnimator dotAnimator;
    int ellipsisWidth;
    int loadingTextWidth;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centres the text plus dots horizontally. Example: a value of 1080 with text width 200
        // and dots width 60 gives (1080-200-60)/2 = 410.
        this.textX = ((this.owner.screenInfo.getInt(0) - this.loadingTextWidth) - this.ellipsisWidth) / 2;
        // Baseline at 80 percent of screenInfo.getInt(2).
        this.textY = (int) (this.owner.screenInfo.getInt(2) * 0.8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.owner.screenListener.onScreenChanged(w, h);
        // Posted so the frame resize runs after the current layout pass finishes.
        this.post(new ResizeFramesTask(this));
    }

    final AppRootView owner;
}
