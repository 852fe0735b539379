/*
 * Passes this frame's selected and enabled states on to its first child, so one state change on
 * the wrapper updates the content inside. The enabled state is applied through
 * ViewEnableUtils.setViewEnabled.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnetor.community.util.ViewEnableUtils;

public class DispatchSelectedLayout extends FrameLayout {

    private View childView;

    public DispatchSelectedLayout(Context context) {
        super(context);
    }

    public DispatchSelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child is captured only after XML inflation; a layout built in code never sets
        // childView, and nothing is then forwarded.
        childView = getChildAt(0);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (childView != null) {
            childView.setSelected(selected);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (childView != null) {
            ViewEnableUtils.setViewEnabled(childView, enabled);
        }
    }
}
