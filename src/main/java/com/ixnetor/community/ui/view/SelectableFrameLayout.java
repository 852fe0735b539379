/*
 * A FrameLayout that passes its selected state to its first child only; its own state is left
 * unchanged because super.setSelected is not called, and an empty frame ignores the call.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SelectableFrameLayout extends FrameLayout
{
    public SelectableFrameLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectableFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSelected(boolean selected)
    {
        View child = getChildAt(0);
        if(child != null)
            child.setSelected(selected);
    }
}
