/*
 * Draws a grey line along the bottom of the view, one density unit thick. When setArrowPos has set
 * a non-negative x, the line rises into a triangular bump at that x. The default of -1 leaves the
 * line straight.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal line with a small upward arrow at x = arrowPos, pointing at the selected item.
 */
public class ArrowLineView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private int arrowPos = -1;

	public ArrowLineView(Context context) {
		this(context, null);
	}

	public ArrowLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFBDBDBD);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
	}

	public void setArrowPos(int arrowPos) {
		this.arrowPos = arrowPos;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Raised by the stroke width so that the stroke is not clipped at the bottom edge.
		float bottom = getHeight() - paint.getStrokeWidth();
		// Arrow half-width and height is 8dp, capped at the view height. For example, at density 2
		// in a 12px-high view, size is 12 rather than 16.
		float size = Math.min(getHeight(), 8 * getResources().getDisplayMetrics().density);
		path.reset();
		path.moveTo(0, bottom);
		if (arrowPos >= 0) {
			path.lineTo(arrowPos - size, bottom);
			path.lineTo(arrowPos, bottom - size);
			path.lineTo(arrowPos + size, bottom);
		}
		path.lineTo(getWidth(), bottom);
		canvas.drawPath(path, paint);
	}
}
