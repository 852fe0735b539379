/*
 * A RelativeLayout that, after its normal layout, reapplies the bounds a dragged FamilyMemberView
 * recorded for itself. Without this, the next layout pass would move that view back to the
 * position its layout rules give.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LiveRelativeLayout extends RelativeLayout {
    public LiveRelativeLayout(Context context) {
        super(context);
    }
    public LiveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LiveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        for (int i=0; i < count; i++) {
            View view = getChildAt(i);
            if (view.getVisibility() == GONE) continue;
            // Only the first visible FamilyMemberView is handled: the loop breaks at it whether or
            // not it was moved.
            if (view instanceof FamilyMemberView) {
                FamilyMemberView memberView = (FamilyMemberView) view;
                // keep the position the member view was moved to
                if (memberView.isMoved()) {
                    // The member view's offsetX, offsetY, right and bottom fields are used as its
                    // left, top, right and bottom.
                    view.layout(memberView.offsetX, memberView.offsetY, memberView.right, memberView.bottom);
                }
                break;
            }
        }
    }
}
