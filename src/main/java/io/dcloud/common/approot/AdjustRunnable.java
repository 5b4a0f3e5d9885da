/*
 * Runnable that calls reset on the wrapped target each time it runs, for example when posted to a
 * view or handler.
 */
package io.dcloud.common.approot;

class AdjustRunnable implements Runnable {
    final ResettableTarget target;

    AdjustRunnable(ResettableTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.reset();
    }
}
