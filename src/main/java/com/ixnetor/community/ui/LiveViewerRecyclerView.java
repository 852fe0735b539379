/*
 * Recycler view that switches its right margin between a normal and an anchor-mode value, both
 * read from resources at construction.
 */
package com.ixnetor.community.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YzRecyclerView;

public class LiveViewerRecyclerView extends YzRecyclerView{
    private int normalRightMargin;//一般情况右边的margin;
    private int anchorRightMargin;//房主模式下右边的margin
    private ViewGroup.MarginLayoutParams rightMarginParams;

    public LiveViewerRecyclerView(Context context) {
        super(context);
        initMargins();
    }

    public LiveViewerRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initMargins();
    }

    /**
     * 初始化margin值
     */
    private void initMargins() {
        normalRightMargin = getResources().getDimensionPixelSize(R.dimen.live_viewer_normal_right_margin);
        anchorRightMargin = getResources().getDimensionPixelSize(R.dimen.live_viewer_anchor_morde_right_margin);
    }

    /**
     * 设置是否进入房主模式
     */
    public void setAnchorMode(boolean isAnchor) {
        if (isAnchor) {
            setRightMargin(anchorRightMargin);
        }else{
            setRightMargin(normalRightMargin);
        }
    }

    /**
     * 设置右边的margin
     */
    private void setRightMargin(int margin) {
        // Keeps the first layout params object it sees; the view must already hold
        // MarginLayoutParams from its parent, or the cast or the field write fails.
        if (rightMarginParams==null) {
            rightMarginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        }
        rightMarginParams.rightMargin = margin;
        // The new margin only takes effect after another layout pass.
        requestLayout();
    }
}
