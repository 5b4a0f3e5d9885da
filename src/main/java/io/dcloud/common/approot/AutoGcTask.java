/*
 * Periodic task that forces a garbage collection on every run. While running is true it also logs
 * free heap memory and the sizes of the owner's frame list and frame stack, then reposts itself on
 * the view.
 */
package io.dcloud.common.approot;

import android.view.View;

import io.dcloud.common.adapter.util.Logger;

class AutoGcTask implements Runnable {
    AppRootView owner;
    boolean running;
    View view;

    public void stop() {
        this.running = false;
    }

    @Override
    public void run() {
        // The collection happens before the running check, so the final run after stop() still
        // collects.
        System.gc();

        if (this.running) {
            Logger.d("AutoGC_Path", "================");
            Logger.d("AutoGC_Path", "AutoGCRunnable freeMemory=" + Runtime.getRuntime().freeMemory());
            int totalSize = 0;
            // Either collection may be null, and a null one is logged as size 0.
            if (this.owner.allFrames != null) {
                totalSize = this.owner.allFrames.size();
            }
            Logger.d("AutoGC_Path", "Total of ArrayList is " + totalSize);
            int stackSize = 0;
            if (this.owner.frameStack != null) {
                stackSize = this.owner.frameStack.size();
            }
            Logger.d("AutoGC_Path", "Size of Stack is " + stackSize);
            Logger.d("AutoGC_Path", "================");
            // Reschedules one minute later. Once running is false it stops reposting, so the chain
            // ends.
            this.view.postDelayed(this, 60000L);
        }
    }
}
