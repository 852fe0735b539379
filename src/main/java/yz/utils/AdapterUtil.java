/*
 * Measures a view at its unconstrained size and picks a random screen point within part of the
 * view last registered through initView. That view is held in a static field behind a shared
 * singleton.
 */
package yz.utils;

import android.view.View;

public class AdapterUtil {
	private static AdapterUtil instance;
	private static View AdapterView;

	public static int getViewHeight(View view) {
		view.measure(-2, -2);
		return view.getMeasuredHeight();
	}

	public static int getViewWidth(View view) {
		view.measure(-2, -2);
		return view.getMeasuredWidth();
	}

	public static AdapterUtil initView(View v) {
		AdapterView = v;
		if (instance == null)
			instance = new AdapterUtil();
		return instance;
	}

	public int[] randomPointInView() {
		int[] location = new int[2];
		AdapterView.getLocationInWindow(location);

		// Example: with window x 100 and width 90, x is 100 + 10 + a random value from 0 to 35,
		// which gives a range of 110 to 145.
		int x = location[0]
				+ getViewWidth(AdapterView)
				/ 9
				+ ((int) (Math.random() * (getViewWidth(AdapterView) / 2.5)));

		int y = location[1]
				+ getViewHeight(AdapterView)
				/ 5
				+ ((int) (Math.random() * (getViewHeight(AdapterView) / 3)));
		return new int[] { x, y };
	}
}
