/*
 * Loads a view animation from a resource and wraps it in a chainable builder: setInterpolator and
 * setFillAfter configure the shared Animation, setEndListener stores a callback, and start plays
 * it on a view. The helper registers itself as the animation's listener, so framework start,
 * repeat and end events arrive here and are forwarded to whichever of the three narrow listener
 * interfaces is set.
 */
package com.ixnetor.community.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class AnimationHelper implements Animation.AnimationListener {
	public static interface AnimationStartListener {
		void onStart(Animation animation);
	}

	public static interface AnimationRepeatListener {
		void onRepeat(Animation animation);
	}

	public static interface AnimationEndListener {
		void onEnd(Animation animation);
	}

	private Animation animation;

	private AnimationStartListener startListener;

	private AnimationEndListener endListener;

	private AnimationRepeatListener repeatListener;

	public AnimationHelper(Context c, int animResId) {
		animation = AnimationUtils.loadAnimation(c, animResId);
		// Registering this object here means that any listener later set on the Animation
		// elsewhere replaces the forwarding below.
		animation.setAnimationListener(this);
	}

	public AnimationHelper setInterpolator(Interpolator interpolator) {
		animation.setInterpolator(interpolator);
		return this;
	}

	public void start(View v) {
		v.startAnimation(animation);
	}

	public AnimationHelper setFillAfter(boolean b) {
		animation.setFillAfter(b);
		return this;
	}

	public AnimationHelper setEndListener(AnimationEndListener l) {
		this.endListener = l;
		return this;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (startListener != null) {
			startListener.onStart(animation);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (endListener != null) {
			endListener.onEnd(animation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		if (repeatListener != null) {
			repeatListener.onRepeat(animation);
		}
	}

}
