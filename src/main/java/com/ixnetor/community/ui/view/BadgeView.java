/*
 * Builds a rounded red pill, 16dp tall and at least 16dp wide, with white 11sp text. It stays
 * hidden until setBadgeCount gives a positive count. setTargetView overlaps it with a target: it
 * goes straight into a FrameLayout parent, or else wraps the target in a new FrameLayout that
 * takes the target's slot. setBadgeGravity and setBadgeMargin edit the FrameLayout params set in
 * the constructor.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnetor.community.util.DensityUtil2;

/**
 * A red count drawn over another view. setTargetView puts the target in a frame at its place and
 * the badge on top of it; a count of 0 or less hides the badge.
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		int padding = DensityUtil2.dip2px(context, 4);
		setPadding(padding, 0, padding, 0);
		setMinWidth(DensityUtil2.dip2px(context, 16));
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(DensityUtil2.dip2px(context, 8));
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil2.dip2px(context, 16),
				Gravity.RIGHT | Gravity.TOP));
		setVisibility(GONE);
	}

	public void setTargetView(View target) {
		// Detaches from any earlier target first, so calling again moves the badge rather than
		// adding it twice. A null target leaves it detached.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		if (target == null) {
			return;
		}
		// A target without a parent matches neither branch, so the badge stays detached.
		if (target.getParent() instanceof FrameLayout) {
			((FrameLayout) target.getParent()).addView(this);
		} else if (target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			// The frame takes the target's params and its index, so the parent lays it out as it
			// did the target. The target then fills the frame.
			frame.setLayoutParams(target.getLayoutParams());
			target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			frame.addView(target);
			frame.addView(this);
			parent.addView(frame, index);
		}
	}

	public void setBadgeGravity(int gravity) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.gravity = gravity;
		setLayoutParams(params);
	}

	/**
	 * Margins of the badge in its frame, in pixels.
	 */
	public void setBadgeMargin(int left, int top, int right, int bottom) {
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
		params.setMargins(left, top, right, bottom);
		setLayoutParams(params);
	}

	public void setBadgeCount(int count) {
		// For example, 120 shows "99+", and a count of 0 shows "0" but stays hidden.
		setText(count > 99 ? "99+" : String.valueOf(count));
		setVisibility(count > 0 ? VISIBLE : GONE);
	}
}
