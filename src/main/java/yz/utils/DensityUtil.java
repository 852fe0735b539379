package yz.utils;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtil {
	/**
	 * dp to px for the context's display, fraction truncated.
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
				context.getResources().getDisplayMetrics());
	}
}
