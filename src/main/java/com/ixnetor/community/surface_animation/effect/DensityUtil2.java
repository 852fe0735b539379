/*
 * Converts dp to pixels with the display metrics of a context, falling back to the raw dp value
 * when no context is available.
 */
package com.ixnetor.community.surface_animation.effect;

import android.content.Context;
import android.util.TypedValue;

import com.ixnetor.community.surface_animation.base.WorldSurfaceView;

public class DensityUtil2 {

	/**
	 * dp高精度转px
	 */
	public static int dpToPx(Context context, float dpValue) {
		if (context != null) {
			// The cast truncates: 10.5 dp at density 3.0 gives 31.5, returned as 31.
			return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
		}
		return (int) dpValue;
	}

	/**
	 * dp高精度转px
	 */
	public static int dpToPx(float dpValue) {
		if (null != WorldSurfaceView.getSurfaceContext()) {
			return dpToPx(WorldSurfaceView.getSurfaceContext(), dpValue);
		}
		return (int) dpValue;
	}
}
