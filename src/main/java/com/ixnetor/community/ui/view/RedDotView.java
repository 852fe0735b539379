/*
 * Draws a red dot at the top right corner of a relative layout, over its children.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ixnetor.community.util.DensityUtil2;

/**
 * A layout with a small red dot at its top right corner, over its children.
 */
public class RedDotView extends RelativeLayout {

	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RedDotView(Context context) {
		this(context, null);
	}

	public RedDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dotPaint.setColor(Color.RED);
		setWillNotDraw(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The dot is painted after the children so it sits above them.
		super.dispatchDraw(canvas);
		float radius = DensityUtil2.dip2px(getContext(), 4);
		// At density 2 the radius is 8 pixels, so the dot is centred 8 pixels in from the right
		// and top edges and touches both.
		canvas.drawCircle(getWidth() - radius, radius, radius, dotPaint);
	}
}
