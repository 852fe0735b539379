/*
 * Clips a RelativeLayout to a fixed height until it is toggled open. Each measure pass first lets
 * RelativeLayout measure its children normally. It then tells the listener whether that natural
 * height is greater than the fixed height. Finally it overrides the measured height: the fixed
 * height when collapsed, or the larger of fixed and natural height when expanded. toggleExpanded,
 * onClick and applyFixHeight all request a new layout so the change shows.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnetor.community.util.DensityUtil2;

public class ExpandableRelativeLayout extends RelativeLayout implements View.OnClickListener {

    /**
     * Defaults to 74dp in pixels; the initializer can call getContext() because field initializers
     * run after the RelativeLayout constructor has stored the context.
     */
    private int fixHeight = DensityUtil2.dp2px( getContext(),74);
    private boolean expanded;
    private int currentHeight;

    public interface OnSizeChangeListener {
        void onSizeChange(boolean needExpand);
    }

    private OnSizeChangeListener sizeChangeListener;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike applyFixHeight, this does not request layout, so the new height only takes effect at
     * the next measure pass.
     */
    public void setFixHeight(int fixHeight) {
        this.fixHeight = fixHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChange(getMeasuredHeight() > fixHeight);
        }
        // Example: with fixHeight 200px and a natural height of 350px the result is 200 collapsed
        // and 350 expanded; with a natural height of 120px it is 200 in both states.
        currentHeight = !expanded ? fixHeight : Math.max(fixHeight, getMeasuredHeight());
        setMeasuredDimension(width, currentHeight);
    }

    public void applyFixHeight(int fixHeight) {
        this.fixHeight = fixHeight;
        requestLayout();
    }

    public void toggleExpanded() {
        this.expanded = !expanded;
        requestLayout();
    }

    public boolean isExpanded() {
        return expanded;
    }


    @Override
    public void onClick(View v) {
        toggleExpanded();
    }

    public void setOnSizeChangeListener(OnSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

}
