/*
 * Shows or hides the soft keyboard for a view and keeps a static flag of the last request. Each
 * change of that flag posts a KeyboardEvent on the default EventBus.
 */
package com.ixnetor.community.ui.view.keyboardswitch;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ixnetor.community.entity.eventbus.KeyboardEvent;

import de.greenrobot.event.EventBus;

/**
 * 软键盘的显示/隐藏;状态变化时发KeyboardEvent
 */
public class KeyboardUtil {

	/**
	 * Follows the calls made through this class, not what the input method reports, so a keyboard
	 * closed by other means leaves it true.
	 */
	private static boolean keyboardShowing;

	public static boolean isKeyboardShowing() {
		return keyboardShowing;
	}

	public static void showKeyboard(View view) {
		// The view takes focus first, because the input method opens for the focused view.
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
		// Set even when no InputMethodManager was found.
		setShowing(true);
	}

	public static void hideKeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		setShowing(false);
	}

	public static void showSoftInput(View view) {
		showKeyboard(view);
	}

	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	private static void setShowing(boolean showing) {
		// Posting only on a change means repeated show or hide calls send one event.
		if (keyboardShowing != showing) {
			keyboardShowing = showing;
			EventBus.getDefault().post(new KeyboardEvent(showing));
		}
	}
}
