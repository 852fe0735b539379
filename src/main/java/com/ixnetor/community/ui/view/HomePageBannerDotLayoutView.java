/*
 * Shows a centred horizontal row of small dot images, one per banner page, with one dot drawn in
 * the selected style and the rest unselected. setDotCount rebuilds the row and marks dot 0.
 * selectDot only restyles dots that already exist, so it has an effect only after setDotCount.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 首页轮播图的dot布局
 */
public class HomePageBannerDotLayoutView extends LinearLayout {

	public HomePageBannerDotLayoutView(Context context) {
		this(context, null);
	}

	public HomePageBannerDotLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Pixel sizes come from dp through DensityUtil2. Field initializers run after the super
	 * constructor returns, so getContext() is already set here.
	 */
	private final int dotMargin = DensityUtil2.dip2px(getContext(), 10.0F);
	private final int dotSize = DensityUtil2.dip2px(getContext(), 5.0F);
	private List<ImageView> dots = new ArrayList<>();

	public void setDotCount(int dotCount) {
		// The dots of an earlier count are replaced, not added to.
		removeAllViews();
		dots.clear();
		// A count of 0 or 1 leaves the row empty, so a single-page banner shows no dots.
		if (dotCount > 1) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Every dot, the first one included, gets only a left margin.
			params.setMargins(dotMargin, 0, 0, 0);
			for (int i = 0; i < dotCount; i++) {
				ImageView dot = new YzImageView(getContext());
				if (i == 0) {
					dot.setImageResource(R.drawable.shape_circle_dot_white_selected);
				} else {
					dot.setImageResource(R.drawable.shape_circle_dot_white_unselected);
				}
				dots.add(dot);
				addView(dot, params);
			}
		}
	}

	public void selectDot(int selectPosition) {
		// Positions at or past the count are ignored. A negative position passes this check but
		// matches no index, so every dot is left unselected.
		if (selectPosition < dots.size()) {
			for (int i = 0; i < dots.size(); i++) {
				ImageView dot = dots.get(i);
				if (i == selectPosition) {
					dot.setImageResource(R.drawable.shape_circle_dot_white_selected);
				} else {
					dot.setImageResource(R.drawable.shape_circle_dot_white_unselected);
				}
			}
		}
	}
}
