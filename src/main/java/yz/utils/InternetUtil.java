/*
 * Lazily created singleton that reports whether the active network is connected.
 */
package yz.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetUtil {
	private static InternetUtil instance;
	private Context context;

	public static synchronized InternetUtil getInstance(Context context) {
		if (instance == null) {
			instance = new InternetUtil();
		}
		// Stores the application context, so no activity is held; every getInstance call replaces
		// it.
		instance.context = context.getApplicationContext();
		return instance;
	}

	/**
	 * Whether any network is connected.
	 */
	public boolean isNet() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one not yet connected, gives false.
		return info != null && info.isConnected();
	}
}
