/*
 * Frames a user's face with a ring coloured by level and a 16dp level icon at the bottom centre.
 * The ring's colour comes from LevelColors, and the icon is loaded through LevelHotHelper.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.ixnetor.community.helper.LevelColors;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.LevelHotHelper;

/**
 * The frame around a user's face: a ring in the colour of the user's (wealth) level, with the
 * level's icon at its bottom.
 */
public class RichBgWithIconView extends FrameLayout {

	private final YzImageView iconView;

	public RichBgWithIconView(Context context) {
		this(context, null);
	}

	public RichBgWithIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iconView = new YzImageView(context);
		int size = DensityUtil2.dip2px(context, 16);
		addView(iconView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void setFaceBgAndLevelIconByLevel(int level) {
		int colorRes = LevelColors.getLevelColorValue(level);
		// A colour resource of 0 means no colour for that level, so the ring is cleared rather
		// than drawn.
		if (colorRes != 0) {
			GradientDrawable ring = new GradientDrawable();
			ring.setShape(GradientDrawable.OVAL);
			// The ring is an oval with only a 2dp stroke, so the face inside stays visible.
			ring.setStroke(DensityUtil2.dip2px(getContext(), 2), ContextCompat.getColor(getContext(), colorRes));
			setBackgroundDrawable(ring);
		} else {
			setBackgroundDrawable(null);
		}
		// The icon is set whether or not a ring was drawn.
		setIconResByLevel(level);
	}

	public void setIconResByLevel(int level) {
		LevelHotHelper.getInstance().loadLevelIcon(level, iconView);
	}

	public void setIconRes(int resId) {
		iconView.setImageResource(resId);
	}
}
