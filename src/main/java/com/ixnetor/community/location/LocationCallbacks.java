package com.ixnetor.community.location;

import android.location.Location;

/**
 * On LocationMonitor's first fix, oldLocation is null and oldLocationTime is 0.
 */
public interface LocationCallbacks {

	/**
	 * 位置变化监听器.
	 */
	interface LocationChangeListener {
		/**
		 * 回调定位位置改变方法
		 * 
		 * @param oldLocation
		 *            旧位置信息
		 * @param oldLocationTime
		 *            旧定位时间
		 * @param newLocation
		 *            新位置信息
		 * @param newLocationTime
		 *            新的定位时间
		 */
		public void onLocationUpdate(Location oldLocation, long oldLocationTime, Location newLocation,
				long newLocationTime);
	}
}
