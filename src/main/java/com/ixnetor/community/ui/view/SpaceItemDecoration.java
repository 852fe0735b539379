/*
 * getItemOffsets reserves space around each item and onDraw paints dividers into the gaps. The gap
 * between items is the larger of space and dividerHeight, so a divider always fits in it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gaps between the items of a list, in its orientation: `space` between items, `edgeSpace` before
 * the first and after the last, and a divider of dividerHeight painted in dividerColor (nothing
 * is painted while the colour is 0, i.e. transparent) in the gap.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int orientation;
	private final Paint paint = new Paint();
	private int space;
	private int edgeSpace;
	private int dividerHeight;
	private int dividerColor;

	public SpaceItemDecoration(Context context, int orientation) {
		this.orientation = orientation;
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public void setEdgeSpace(int edgeSpace) {
		this.edgeSpace = edgeSpace;
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		paint.setColor(dividerColor);
	}

	/**
	 * For example space 8 and dividerHeight 2 give an 8 px gap whose first 2 px are painted; space
	 * 0 and dividerHeight 4 give a 4 px gap.
	 */
	private int gap() {
		return Math.max(space, dividerHeight);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		// Without an adapter the count is 0.
		int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
		int before = position == 0 ? edgeSpace : 0;
		// For 5 items, position 4 gets edgeSpace after it and positions 0 to 3 get the gap.
		int after = position == count - 1 ? edgeSpace : gap();
		if (orientation == LinearLayoutManager.HORIZONTAL) {
			outRect.set(before, 0, after, 0);
		} else {
			outRect.set(0, before, 0, after);
		}
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// 0 is the fully transparent colour value, so nothing would show; the colour must be set
		// before any divider is drawn.
		if (dividerColor == 0 || dividerHeight <= 0) {
			return;
		}
		// Stops before the last child, so no divider follows the last visible row; each divider
		// starts at the child's trailing edge.
		for (int i = 0; i < parent.getChildCount() - 1; i++) {
			View child = parent.getChildAt(i);
			if (orientation == LinearLayoutManager.HORIZONTAL) {
				c.drawRect(child.getRight(), child.getTop(), child.getRight() + dividerHeight, child.getBottom(), paint);
			} else {
				c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + dividerHeight, paint);
			}
		}
	}
}
