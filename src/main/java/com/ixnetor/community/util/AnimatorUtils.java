package com.ixnetor.community.util;

import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Property names such as "scaleX" are passed as strings to the animators, so they must match the
 * View property names exactly.
 */
public class AnimatorUtils {
	/**
	 * 播放缩放效果，支持监听活动回调。若不需要监听请使用{@link #scaleWithInterpolator}
	 * 
	 * @param view
	 *            需要执行动画的View
	 * @param startScale
	 *            开始缩放值
	 * @param endscal
	 *            结束缩放值
	 * @param duration
	 *            执行的时间
	 * @param inter
	 *            插值器
	 * @param l
	 *            动画状态监听器
	 */
	public static void scaleWithListener(View view, float startScale, float endscal, long duration,
			Interpolator inter, AnimatorListenerAdapter l) {
		// X and Y share the same start and end values, so the view scales uniformly.
		ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", startScale, endscal);
		ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", startScale, endscal);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animX, animY);
		// The duration set on the AnimatorSet overrides the duration of both child animators.
		set.setDuration(duration);
		set.setInterpolator(inter);
		// A null listener is allowed and simply means no callbacks.
		if (l != null) {
			set.addListener(l);
		}
		set.start();
	}

	/**
	 * 播放缩放效果。不支持监听动画状态。
	 * 
	 * @param view
	 *            需要执行动画的View
	 * @param startScal
	 *            开始缩放值
	 * @param endScal
	 *            结束缩放值
	 * @param duration
	 *            执行的时间
	 * @param inter
	 *            插值器
	 */
	public static void scaleWithInterpolator(View view, float startScal, float endScal, long duration,
			Interpolator inter) {
		scaleWithListener(view, startScal, endScal, duration, inter, null);
	}

	/**
	 * 播放缩放效果。不支持监听动画。
	 * 
	 * @param view
	 *            需要执行动画的View
	 * @param startScal
	 *            开始缩放值
	 * @param endScal
	 *            结束缩放值
	 * @param duration
	 *            执行的时间
	 */
	public static void scaleView(View view, float startScal, float endScal, long duration) {
		// Uses a linear interpolator, so the scale changes at a constant rate.
		scaleWithInterpolator(view, startScal, endScal, duration, new LinearInterpolator());
	}

	/**
	 * 构建缩放效果动画，返回动画的委托关系，需要自己监听动画和设置执行时间
	 * 
	 * @param v
	 *            需要执行的View
	 * @param startScal
	 *            开始缩放值
	 * @param endScal
	 *            结束缩放值
	 * @return
	 */
	public static Animator createScaleAnimator(View v, float startScal, float endScal) {
		// The set is returned unstarted and without a duration. The caller sets the timing and
		// starts it.
		ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", startScal, endScal);
		ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", startScal, endScal);
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(animX, animY);
		return animatorSet;
	}

	/**
	 * 构建透明效果，返回动画委托，需要自己监听动画和设置执行时间
	 * 
	 * @param v
	 *            需要执行的View
	 * @param startAlpha
	 *            开始透明值
	 * @param endAlpha
	 *            结束透明值
	 * @return
	 */
	public static Animator createAlphaAnimator(View v, float startAlpha, float endAlpha) {
		// Returned unstarted. The values are alpha levels, from 0 for transparent to 1 for opaque.
		return ObjectAnimator.ofFloat(v, "alpha", startAlpha, endAlpha);
	}

	/**
	 * 构建x方向位移效果，返回动画委托，需要自己监听动画和设置执行时间
	 * 
	 * @param v
	 *            需要执行的View
	 * @param startScal
	 *            开始移动位置
	 * @param endScal
	 *            移动的最终位置
	 * @return
	 */
	public static Animator createTranslationXAnimator(View v, float startScal, float endScal) {
		return ObjectAnimator.ofFloat(v, "translationX", startScal, endScal);
	}

	/**
	 * 构建y方向位移效果，返回动画委托，需要自己监听动画和设置执行时间
	 * 
	 * @param v
	 *            需要执行的View
	 * @param startScal
	 *            开始移动位置
	 * @param endScal
	 *            移动的最终位置
	 * @return
	 */
	public static Animator createTranslationYAnimator(View v, float startScal, float endScal) {
		return ObjectAnimator.ofFloat(v, "translationY", startScal, endScal);
	}

	/**
	 * 播放一组动画效果，配置参数执行动画统一的属性。
	 * 
	 * @param duration
	 *            动画执行时间
	 * @param interpolator
	 *            动画变化插值器
	 * @param listener
	 *            动画状态监听器
	 * @param anims
	 *            动画效果
	 * @return
	 */
	public static Animator playAnimators(long duration, Interpolator interpolator, Animator.AnimatorListener listener,
			Animator... anims) {
		// The set's interpolator and duration are applied to every animator passed in. The started
		// set is returned so the caller can cancel it.
		AnimatorSet set = new AnimatorSet();
		set.setInterpolator(interpolator);
		set.playTogether(anims);
		set.setDuration(duration);
		if (listener != null) {
			set.addListener(listener);
		}
		set.start();
		return set;
	}

}
