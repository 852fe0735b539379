/*
 * Paints a filled circle, orange or the colour from setBackColor, centred in the view, then draws
 * the white centred text over it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A short text (a user's grade) on a filled circle; setBackColor changes the circle's colour.
 */
public class CircleTextView extends YzTextView {

	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CircleTextView(Context context) {
		this(context, null);
	}

	public CircleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		circlePaint.setColor(0xFFFF9800);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
	}

	public void setTextContent(String text) {
		setText(text);
	}

	public void setBackColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the shorter side: a 40 by 30 view gets a 15-pixel circle centred at (20, 15).
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		// Called last so that the text lands above the circle.
		super.onDraw(canvas);
	}
}
