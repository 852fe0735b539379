/*
 * Broadcast receiver whose checkNetwork asks the system connectivity service for the mobile and
 * Wi‑Fi network state and, when neither is connected, logs it and clears the shared
 * SocketisSuccess flag. A single lazily created instance is kept in a static field.
 */
package app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import yz.model.SocketisSuccess;
import yz.utils.GameLog;

public final class NetworkChangeReceiver extends BroadcastReceiver {
	private static NetworkChangeReceiver instance;
	private NetworkListener listener;

	private ConnectivityManager connectivityManager;
	private NetworkInfo mobileInfo;
	private NetworkInfo wifiInfo;

	/**
	 * The first call creates the instance and every later call returns that same object.
	 */
	private static NetworkChangeReceiver getInstance() {
		if (instance == null) {
			instance = new NetworkChangeReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}

	private void checkNetwork(Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		mobileInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		wifiInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// The socket flag is cleared only when both transports are down; if either one is
		// connected, the flag is left as it was.
		if (!mobileInfo.isConnected() && !wifiInfo.isConnected()) {
			GameLog.log("没网");
			SocketisSuccess.getInstance().setSuccess(false);
		} else if (wifiInfo.isConnected() || !mobileInfo.isConnected()) {
			wifiInfo.isConnected();
		}
	}

	private void setListener(NetworkListener listener) {

	}
}
