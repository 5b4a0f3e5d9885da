/*
 * Runnable that LocationHelper posts a minute after each location request; it stops the active
 * updates and clears listening so that the next request restarts them.
 */
package com.jallatix.base.location;

import com.jallatix.base.core.MainThreadPoster;

final class LocationTimeoutTask implements Runnable {
    final LocationHelper owner;

    LocationTimeoutTask(LocationHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Drops any other pending copy of this task.
        owner.handler.removeCallbacks(owner.timeoutTask);
        if (MainThreadPoster.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
        	owner.locationManager.removeUpdates(owner.idleListener);
		}
        owner.listening = false;
    }
}
