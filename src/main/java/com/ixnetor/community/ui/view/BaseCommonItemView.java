package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnetor.community.util.DensityUtil2;

/**
 * An item view built from its layout (getLayoutId) whose views the subclass finds in initViews;
 * a click on the item goes to the subclass's onClick once initClickListener (or onViewsReady)
 * has run.
 */
public abstract class BaseCommonItemView extends FrameLayout implements View.OnClickListener {

	public BaseCommonItemView(Context context) {
		this(context, null);
	}

	public BaseCommonItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		initViews();
	}

	public abstract int getLayoutId();

	public abstract void initViews();

	protected void initClickListener() {
		setOnClickListener(this);
	}

	protected void onViewsReady() {
		initClickListener();
	}

	protected int getResColor(int colorRes) {
		return getResources().getColor(colorRes);
	}

	protected int dp2px(int dp) {
		return DensityUtil2.dp2px(getContext(), dp);
	}

	@Override
	public void onClick(View v) {
	}
}
