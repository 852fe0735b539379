package yz.utils;

import android.provider.Settings;
import android.telephony.TelephonyManager;

import android.content.Context;

/**
 * Device ids sent with the game login.
 */
public class DeviceInfoHelper {
	private static DeviceInfoHelper instance;

	public static synchronized DeviceInfoHelper defaultHelper() {
		if (instance == null) {
			instance = new DeviceInfoHelper();
		}
		return instance;
	}

	public String getDriverId() {
		return Settings.Secure.getString(ContextHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * The phone's IMEI where the app may read it, else the ANDROID_ID.
	 */
	@SuppressWarnings("deprecation")
	public String getImei() {
		try {
			TelephonyManager tm = (TelephonyManager) ContextHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm == null ? null : tm.getDeviceId();
			if (imei != null) {
				return imei;
			}
		} catch (RuntimeException e) {
			GameLog.log("no imei: " + e);
		}
		return getDriverId();
	}
}
