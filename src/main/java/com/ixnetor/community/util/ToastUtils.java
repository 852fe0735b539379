/*
 * Shows short, centered toasts from any thread by posting to the main looper. Every overload
 * resolves its text through the application context and ends in showToast(String), so each message
 * updates the same static Toast object.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

public class ToastUtils {

	private static Toast toast = null;

	/**
	 * 显示toast
	 * 
	 * @param msg
	 */
	public static void showToast(final String msg) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				// obtainToast runs here on the main thread, so the shared field is created and
				// reused from that one thread. The context argument of the public overloads is not
				// used.
				toast = obtainToast(YzApplication.context, msg);
				toast.setText(msg);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});

	}

	/**
	 * 显示toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		showToast(msg);
	}

	public static void showToast(Context context, int resId) {
		showToast(YzApplication.context.getResources().getString(resId));
	}

	public static void showToast(int resId) {

		showToast(YzApplication.context.getResources().getString(resId));
	}

	private static Toast obtainToast(Context context, String msg) {
		if (toast == null) {
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		return toast;

	}

	public static void logMessage(String msg) {
	}

	public static void showNetworkError() {
		// Chooses the offline message when no network is available, and the generic connection
		// error otherwise.
		if (!DeviceUtils.isNetworkAvailable(YzApplication.context)) {
			ToastUtils.showToast(R.string.connect_error_net_invalid);
		} else {
			ToastUtils.showToast(R.string.connect_error);
		}
	}
}
