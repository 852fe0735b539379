/*
 * Process-wide singleton that checks whether location providers are enabled and stops its
 * LocationMonitor, if one is set.
 */
package com.ixnetor.community.location;

import android.content.Context;
import android.location.LocationManager;

public class LocationTracker {

	private Context context;

	private LocationMonitor locationListener;

	private boolean gpsEnabled;
	private boolean networkEnabled;
	private static volatile LocationTracker instance;

	private LocationTracker() {
	}

	/**
	 * Double-checked locking on the volatile field creates one instance. Each call then replaces
	 * the stored context with the one passed, so the latest caller's context is the one used.
	 */
	public static LocationTracker getInstance(Context context) {
		if (instance == null) {
			synchronized (LocationTracker.class) {
				if (instance == null) {
					instance = new LocationTracker();
				}
			}
		}
		instance.context = context;
		return instance;
	}

	/**
	 * 判断定位服务是否开启.
	 * 
	 * @return true 表示开启
	 */
	public boolean isLocationEnabled() {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		// Returns true when either the network or the GPS provider is enabled; both results are
		// also kept in fields.
		if (!networkEnabled && !gpsEnabled) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 停止更新定位信息
	 */
	public void stopLocationUpdates() {
		// Does nothing when no monitor has been set.
		if (locationListener != null) {
			locationListener.stop();
		}
	}


}
