/*
 * Receives location updates as a LocationListener and forwards each new fix to one
 * LocationChangeListener, together with the previous fix and the time each one arrived. It
 * remembers the last location and the wall-clock time it arrived, so the first callback gets a
 * null old location and a time of 0. stop unregisters from the LocationManager and drops the
 * callback, but only while updating is true.
 */
package com.ixnetor.community.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationMonitor implements LocationListener, LocationCallbacks {

	private LocationManager locationManager;
	private LocationChangeListener callback;
	private boolean updating;

	private Location lastLocation;
	private long lastLocationTime;

	/**
	 * 停止更新定位信息
	 */
	public void stop() {
		if (updating) {
			locationManager.removeUpdates(this);
			updating = false;
			callback = null;
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		long newLocationTime = System.currentTimeMillis();
		// Copied to a local so that a concurrent stop that nulls the field cannot cause a call on
		// null between the check and the use.
		LocationChangeListener callbackCopy = callback;
		if (callbackCopy != null) {
			callbackCopy.onLocationUpdate(lastLocation, lastLocationTime, newLocation, newLocationTime);
		}
		// Updated after the callback, so the listener receives the previous fix as the old one.
		lastLocation = newLocation;
		lastLocationTime = newLocationTime;
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Do nothing
	}

	@Override
	public void onProviderDisabled(String provider) {
		// Do nothing
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		// Do nothing
	}

}
