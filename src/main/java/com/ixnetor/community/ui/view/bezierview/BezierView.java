/*
 * Each startAnimation call adds a Heart with four bezier control points and its own ValueAnimator;
 * the animator moves and fades the heart and invalidates, and onDraw paints every heart in the
 * list as a heart-shaped path. When an animator ends it removes its heart and itself from the
 * shared lists. running gates new hearts: init leaves it off, start() turns it on and release()
 * turns it off after cancelling all animators.
 */
package com.ixnetor.community.ui.view.bezierview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心: each like sends a heart from the start point (the like button) up along a random cubic
 * bezier curve, fading out on the way. Type 1 sends a bigger heart (every tenth like). Nothing is
 * drawn before start() or after release().
 */
public class BezierView extends View {
	private static final long DURATION_MS = 2500;
	/**
	 * One colour is picked at random for each heart.
	 */
	private static final int[] COLORS = {0xFFFF4081, 0xFFFFC107, 0xFF03A9F4, 0xFF8BC34A, 0xFFE040FB};

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path heartPath = new Path();
	private final Random random = new Random();
	private final List<Heart> hearts = new ArrayList<>();
	private final List<ValueAnimator> animators = new ArrayList<>();
	/**
	 * -1 means unset; x and y fall back separately to the horizontal centre and the bottom.
	 */
	private final PointF startPos = new PointF(-1, -1);
	private boolean running;
	private boolean anchorMode;
	private float density;

	private static class Heart {
		final PointF p0 = new PointF();
		final PointF p1 = new PointF();
		final PointF p2 = new PointF();
		final PointF p3 = new PointF();
		float x;
		float y;
		float size;
		int alpha = 255;
		int color;
	}

	public BezierView(Context context) {
		super(context);
		init(context);
	}

	public BezierView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Makes the view ready again after release().
	 */
	public void init(Context context) {
		// release() here leaves the view stopped, so start() must be called before any heart is
		// sent.
		density = context.getResources().getDisplayMetrics().density;
		release();
	}

	/**
	 * Start point of the hearts, relative to this view.
	 */
	public void setStartPos(int[] pos) {
		startPos.set(pos[0], pos[1]);
	}

	public void setAnchorMode(boolean anchorMode) {
		this.anchorMode = anchorMode;
	}

	public void start() {
		running = true;
	}

	/**
	 * Sends one heart; type 1 is the big one.
	 */
	public void startAnimation(int type) {
		if (!running) {
			return;
		}
		final Heart heart = new Heart();
		// Before layout the size is 0, so 300 by 400 dp is used, e.g. 600 by 800 px at density 2.
		float w = getWidth() > 0 ? getWidth() : 300 * density;
		float h = getHeight() > 0 ? getHeight() : 400 * density;
		float sx = startPos.x >= 0 ? startPos.x : w / 2;
		float sy = startPos.y >= 0 ? startPos.y : h;
		// Only x is replaced; y still comes from startPos or the bottom.
		if (anchorMode) {
			// The anchor has no like button; the hearts rise from the right edge.
			sx = w - 24 * density;
		}
		// At density 3 the big heart is 66 px and the normal one 36 px.
		heart.size = (type == 1 ? 22 : 12) * density;
		heart.color = COLORS[random.nextInt(COLORS.length)];
		heart.p0.set(sx, sy);
		// The middle points sit at two thirds and one third of the start height and the end at y
		// 0, each x random across the width, so every heart wanders up to the top edge; start y
		// 900 gives 594 and 297.
		heart.p1.set(random.nextFloat() * w, sy * 0.66f);
		heart.p2.set(random.nextFloat() * w, sy * 0.33f);
		heart.p3.set(random.nextFloat() * w, 0);
		heart.x = sx;
		heart.y = sy;
		hearts.add(heart);

		final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		// The big heart lasts 3750 ms.
		animator.setDuration(type == 1 ? DURATION_MS * 3 / 2 : DURATION_MS);
		// t rises fast then slowly, so hearts move quickly at first.
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float t = (Float) animation.getAnimatedValue();
				PointF p = bezier(heart, t);
				heart.x = p.x;
				heart.y = p.y;
				// Alpha follows the interpolated t, e.g. t 0.5 gives 127.
				heart.alpha = (int) (255 * (1 - t));
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				hearts.remove(heart);
				animators.remove(animator);
				invalidate();
			}
		});
		animators.add(animator);
		animator.start();
	}

	/**
	 * Stops every heart and draws nothing until start().
	 */
	public void release() {
		running = false;
		// Iterates a copy because cancelling an animator runs its end listener, which removes it
		// from animators.
		for (ValueAnimator animator : new ArrayList<>(animators)) {
			animator.cancel();
		}
		animators.clear();
		hearts.clear();
		invalidate();
	}

	private static PointF bezier(Heart h, float t) {
		float u = 1 - t;
		// Cubic bezier: t 0 gives p0 and t 1 gives p3.
		float x = u * u * u * h.p0.x + 3 * u * u * t * h.p1.x + 3 * u * t * t * h.p2.x + t * t * t * h.p3.x;
		float y = u * u * u * h.p0.y + 3 * u * u * t * h.p1.y + 3 * u * t * t * h.p2.y + t * t * t * h.p3.y;
		return new PointF(x, y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Heart heart : hearts) {
			paint.setColor(heart.color);
			// Set after setColor, which also takes the colour's own alpha.
			paint.setAlpha(heart.alpha);
			float s = heart.size;
			heartPath.reset();
			// The path starts at the bottom tip 0.8 size below the centre, curves up through the
			// left lobe to the dip 0.4 size above it, then back down through the right lobe.
			heartPath.moveTo(heart.x, heart.y + s * 0.8f);
			heartPath.cubicTo(heart.x - s * 1.4f, heart.y - s * 0.2f, heart.x - s * 0.5f, heart.y - s * 1.2f, heart.x, heart.y - s * 0.4f);
			heartPath.cubicTo(heart.x + s * 0.5f, heart.y - s * 1.2f, heart.x + s * 1.4f, heart.y - s * 0.2f, heart.x, heart.y + s * 0.8f);
			canvas.drawPath(heartPath, paint);
		}
	}
}
