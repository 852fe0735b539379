/*
 * Draws a two-tone coin at (x, y) and moves it over 500 ms along a quadratic Bezier curve from
 * start to end. The points are in window coordinates, and each frame converts them into this
 * view's own coordinates before redrawing.
 */
package yz.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

/**
 * A coin that flies from a start point to an end point (both in window coordinates) along a
 * quadratic Bezier curve that bows upwards, and stays at the end point.
 */
public class NXHooldeView extends View {
	private Point start = new Point();
	private Point end = new Point();
	/**
	 * Starts off-canvas, so nothing shows before the animation runs.
	 */
	private float x = -100, y = -100;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius;

	public NXHooldeView(Context context) {
		super(context);
		// Radius is 6 dp in pixels; the inner circle is half of it.
		radius = 6 * context.getResources().getDisplayMetrics().density;
	}

	public void setStartPosition(Point start) {
		this.start = start;
	}

	public void setEndPosition(Point end) {
		this.end = end;
	}

	public void startBeizerAnimation() {
		final float cx = (start.x + end.x) / 2f;
		// The control point sits midway across and 150 px above the higher point, e.g. start
		// (100,800) and end (300,400) give (200,250).
		final float cy = Math.min(start.y, end.y) - 150;
		final int[] origin = new int[2];
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(500);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				float u = 1 - t;
				// Read on every frame, so the path stays right even if the view moves.
				getLocationInWindow(origin);
				// u²·start + 2ut·control + t²·end, e.g. at t=0.5 the example gives (200,425), less
				// the view's window origin.
				x = u * u * start.x + 2 * u * t * cx + t * t * end.x - origin[0];
				y = u * u * start.y + 2 * u * t * cy + t * t * end.y - origin[1];
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes whatever size the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(Color.rgb(255, 200, 40));
		canvas.drawCircle(x, y, radius, paint);
		paint.setColor(Color.rgb(200, 120, 0));
		canvas.drawCircle(x, y, radius / 2, paint);
	}
}
