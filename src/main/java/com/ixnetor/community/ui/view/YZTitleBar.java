package com.ixnetor.community.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.util.DensityUtil2;

/**
 * Title bar of a screen: a back button on the left, the title in the middle and a text button on
 * the right. The layout gives the title (ytb0Title) and the right button's word (ytb1RightText).
 * Back closes the screen; a click on the title or the right button reaches the activity's
 * titleBarClick with 2 or 3.
 */
public class YZTitleBar extends RelativeLayout implements View.OnClickListener {

	public static final int CLICK_TITLE = 2;
	public static final int CLICK_RIGHT = 3;

	private final TextView leftView;
	private final TextView titleView;
	private final TextView rightView;

	public YZTitleBar(Context context) {
		this(context, null);
	}

	public YZTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = DensityUtil2.dip2px(context, 12);
		leftView = new TextView(context);
		leftView.setText("<");
		leftView.setTextSize(20);
		leftView.setTextColor(Color.WHITE);
		leftView.setGravity(Gravity.CENTER);
		leftView.setPadding(padding, 0, padding, 0);
		LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		leftParams.addRule(ALIGN_PARENT_LEFT);
		addView(leftView, leftParams);

		titleView = new TextView(context);
		titleView.setTextSize(18);
		titleView.setTextColor(Color.WHITE);
		titleView.setSingleLine(true);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT);
		addView(titleView, titleParams);

		rightView = new TextView(context);
		rightView.setTextColor(Color.WHITE);
		rightView.setGravity(Gravity.CENTER);
		rightView.setPadding(padding, 0, padding, 0);
		LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(ALIGN_PARENT_RIGHT);
		addView(rightView, rightParams);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YZTitleBar);
		titleView.setText(a.getText(R.styleable.YZTitleBar_ytb0Title));
		rightView.setText(a.getText(R.styleable.YZTitleBar_ytb1RightText));
		a.recycle();

		setBackgroundColor(0xFF333333);
		leftView.setOnClickListener(this);
		titleView.setOnClickListener(this);
		rightView.setOnClickListener(this);
	}

	public View getLeftView() {
		return leftView;
	}

	public View getRightView() {
		return rightView;
	}

	public View getTitleView() {
		return titleView;
	}

	/**
	 * The view whose background is the bar's background.
	 */
	public View getTitleBarBg() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Context context = getContext();
		if (v == leftView) {
			if (context instanceof Activity) {
				((Activity) context).onBackPressed();
			}
		} else if (context instanceof BaseActivity) {
			((BaseActivity) context).titleBarClick(v == rightView ? CLICK_RIGHT : CLICK_TITLE);
		}
	}
}
