/*
 * Drives the three-dot loading animation, reposting itself every 500 ms while running. Each step
 * advances dotIndex through 1, 2, 3, 0 and invalidates the overlay so it redraws.
 */
package io.dcloud.common.approot;

class DotsAnimator implements Runnable {
    DotsAnimator(LoadingOverlayView overlay) {
        this.overlay = overlay;
        this.dotIndex = 0;
        this.running = false;
    }

    final LoadingOverlayView overlay;
    int dotIndex;
    boolean running;

    @Override
    public void run() {
        if (this.running) {
            this.dotIndex++;
            this.overlay.invalidate();
            // Wraps the index, so after 3 it becomes 0 and the overlay draws no dots for that
            // frame.
            this.dotIndex %= 4;
            this.overlay.postDelayed(this, 500L);
        } else {
            // Stopping does not repost, so the loop ends and the next start begins from 0.
            this.dotIndex = 0;
        }
    }
}
