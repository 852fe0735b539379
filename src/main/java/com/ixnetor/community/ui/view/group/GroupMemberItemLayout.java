/*
 * Builds a group member picker row in code: an avatar at a fixed density-scaled size, then a check
 * box that fills the rest of the row. Callers set the avatar by url and read or set the selection
 * through the box.
 */
package com.ixnetor.community.ui.view.group;

import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.YzImageView;

/**
 * 群成员选择行: 头像和选中框
 */
public class GroupMemberItemLayout extends LinearLayout {

	private final YzImageView headerView;
	private final CheckBox selectedIcon;

	public GroupMemberItemLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// 44 dp turned into pixels, so a density of 2 gives an 88 px square avatar.
		int size = (int) (44 * context.getResources().getDisplayMetrics().density);
		headerView = new YzImageView(context);
		addView(headerView, new LayoutParams(size, size));
		selectedIcon = new CheckBox(context);
		// A zero width with weight 1 gives the check box all width left after the avatar.
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.gravity = Gravity.CENTER_VERTICAL;
		addView(selectedIcon, params);
	}

	public void setHeader(String url) {
		ImageLoadHelper.displayImage(url, headerView, 100, 100);
	}

	public CheckBox getSelectedIcon() {
		return selectedIcon;
	}

	/**
	 * Setting the box to checked or unchecked updates isChecked at once, since both use the same
	 * box.
	 */
	public void setSelectedIcon(boolean selected) {
		selectedIcon.setChecked(selected);
	}

	public boolean isChecked() {
		return selectedIcon.isChecked();
	}
}
