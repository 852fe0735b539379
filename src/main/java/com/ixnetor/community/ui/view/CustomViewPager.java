/*
 * A ViewPager that can size itself to its content. After the normal measure, each axis whose spec
 * mode is AT_MOST takes the size of the child at index 0, and the other axes keep the pager's own
 * measured size. For example, an AT_MOST height of 800 with a first child measuring 300 gives a
 * height of 300, and with no children that axis becomes 0.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CustomViewPager extends ViewPager
{
	public CustomViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = getMeasuredWidth();
		int measureHeight = getMeasuredHeight();
		int childCount = getChildCount();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (childCount > 0)
		{
			View child = getChildAt(0);
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			// The spec variables are reused here to hold plain pixel sizes for
			// setMeasuredDimension.
			widthMeasureSpec = widthMode == MeasureSpec.AT_MOST ? child.getMeasuredWidth()
				: measureWidth;
			heightMeasureSpec = heightMode == MeasureSpec.AT_MOST
				? child.getMeasuredHeight() : measureHeight;
		} else
		{
			widthMeasureSpec = widthMode == MeasureSpec.AT_MOST ? 0 : measureWidth;
			heightMeasureSpec = heightMode == MeasureSpec.AT_MOST ? 0 : measureHeight;
		}
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}
}
