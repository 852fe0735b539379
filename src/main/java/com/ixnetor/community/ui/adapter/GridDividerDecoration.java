/*
 * Adds divider gaps and drawing to a RecyclerView grid with a fixed span count, sizing the gap
 * from the intrinsic width and height of item_recyclerview_divider. getItemOffsets reserves the
 * space and onDraw paints into it, and isFirstColumn decides for both which items get a left gap.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnetor.community.R;

public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    Drawable divider;
    private int dividerWidth;
    private int dividerHeight;
    private int spanCount = 0;

    public GridDividerDecoration(int spanCount, Context context) {
        divider = ContextCompat.getDrawable(context, R.drawable.item_recyclerview_divider);
        dividerWidth = divider.getIntrinsicWidth();
        dividerHeight = divider.getIntrinsicHeight();
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets a top gap of the divider height; only items outside the first column
        // also get a left gap of the divider width, so the grid has no gap at its left edge.
        if (isFirstColumn(parent, view))
            outRect.set(0, dividerHeight, 0, 0);
        else
            outRect.set(dividerWidth, dividerHeight, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            int left = view.getLeft() - params.leftMargin - divider.getIntrinsicWidth();
            int top = view.getTop() - params.topMargin - divider.getIntrinsicHeight();
            int right = left + divider.getIntrinsicWidth();
            int bottom = view.getBottom() + params.bottomMargin;
            // For a first-column item the right edge equals the left, so its strip has zero width.
            // Other items get a strip one divider wide, running from one divider height above the
            // item down to its bottom margin.
            int horizontalRight = isFirstColumn(parent, view) ? left : right;
            divider.setBounds(left, top, horizontalRight, bottom);
            divider.draw(c);
        }
    }

    /**
     * 是否是第一列
     */
    private boolean isFirstColumn(RecyclerView parent, View view) {
        // Tests the column by adapter position, e.g. with spanCount 3 positions 0, 3 and 6 are
        // first. A spanCount of 0 throws ArithmeticException, and a view with no adapter position
        // (-1) counts as not first.
        int position = parent.getChildAdapterPosition(view);
        if (position % spanCount == 0) {
            return true;
        }
        return false;
    }
}
