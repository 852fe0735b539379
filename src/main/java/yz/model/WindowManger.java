package yz.model;

import android.widget.PopupWindow;

/**
 * Keeps one game popup open at a time: the last one registered is dismissed before the next shows.
 */
public class WindowManger {
	private static WindowManger instance;
	private PopupWindow window;

	public static synchronized WindowManger alloc() {
		if (instance == null) {
			instance = new WindowManger();
		}
		return instance;
	}

	public void dimisswindow() {
		if (window != null && window.isShowing()) {
			window.dismiss();
		}
		window = null;
	}

	public void initWindow(PopupWindow window) {
		this.window = window;
	}
}
