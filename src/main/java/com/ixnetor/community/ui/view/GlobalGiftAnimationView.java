/*
 * Builds a banner for a broadcast gift and slides it across the live overlay. It runs linearly
 * from just past the right edge to just past the left edge in six seconds, then removes itself.
 */
package com.ixnetor.community.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnetor.community.entity.im.msgpush.BroadcastBean;

/**
 * 全站大礼物横幅: a big gift sent in another room crosses the top of the live overlay once, right to
 * left, and then removes itself. One banner at a time; a banner that arrives while one is crossing
 * is dropped.
 */
public class GlobalGiftAnimationView extends TextView {
	private static final long DURATION_MS = 6000;

	public GlobalGiftAnimationView(Context context) {
		super(context);
		setSingleLine(true);
		setTextColor(Color.WHITE);
		setTextSize(14);
		setBackgroundColor(0x99E91E63);
		// Padding is 6dp across and 3dp down; at density 2 that is 12 and 6 pixels.
		int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad / 2, pad, pad / 2);
	}

	public static void playGlobalGift(final LiveAboveView aboveView, BroadcastBean bean) {
		if (aboveView == null || bean == null || bean.info == null) {
			return;
		}
		// Any banner already among the overlay's children makes this call return without adding
		// one.
		for (int i = 0; i < aboveView.getChildCount(); i++) {
			if (aboveView.getChildAt(i) instanceof GlobalGiftAnimationView) {
				return;
			}
		}
		final GlobalGiftAnimationView banner = new GlobalGiftAnimationView(aboveView.getContext());
		banner.setText(bean.getRoomfulString());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT);
		params.topMargin = (int) (90 * aboveView.getResources().getDisplayMetrics().density);
		aboveView.addView(banner, params);
		// Before the overlay is laid out its width is 0, so the screen width is used instead.
		int width = aboveView.getWidth() > 0 ? aboveView.getWidth() : aboveView.getResources().getDisplayMetrics().widthPixels;
		// Measuring with unspecified specs gives the banner its natural single-line width before
		// it is drawn, which the end position needs.
		banner.measure(0, 0);
		// With a width of 1080 and a banner 600 wide, translationX runs from 1080 to -600, about
		// 280 pixels a second.
		ObjectAnimator animator = ObjectAnimator.ofFloat(banner, "translationX", width, -banner.getMeasuredWidth());
		animator.setDuration(DURATION_MS);
		animator.setInterpolator(new LinearInterpolator());
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removing the banner at the end lets the next broadcast show.
				aboveView.removeView(banner);
			}
		});
		animator.start();
	}
}
