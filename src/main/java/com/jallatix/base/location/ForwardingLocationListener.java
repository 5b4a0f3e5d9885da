/*
 * Location listener registered for passive updates; it relays each new fix to the owner's
 * idleListener and ignores status and provider changes.
 */
package com.jallatix.base.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class ForwardingLocationListener implements LocationListener {
	final LocationHelper owner;

	ForwardingLocationListener(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocationChanged(Location location) {
		owner.idleListener.onLocationChanged(location);
	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {
		// do nothing
	}

	@Override
	public final void onProviderEnabled(String provider) {
		// do nothing
	}

	@Override
	public final void onProviderDisabled(String provider) {
		// do nothing
	}
}
