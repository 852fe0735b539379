package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixnetor.community.util.DensityUtil2;

/**
 * The description shown in place of an empty list.
 */
public class YzEmptyView extends TextView {

	public YzEmptyView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here; attributes from XML are applied by super first, then gravity,
	 * padding and text colour are set over them.
	 */
	public YzEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		int padding = DensityUtil2.dip2px(context, 24);
		setPadding(padding, padding, padding, padding);
		setTextColor(Color.GRAY);
	}

	public void setTextDescription(String description) {
		setText(description);
	}
}
