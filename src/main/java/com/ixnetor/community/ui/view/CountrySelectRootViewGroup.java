/*
 * Calls onHideInput on each finger-up whose position is at or below the top edge of the fr_list
 * child. Unlike the screen-based variant, this one works in window coordinates. The event is
 * always passed on unchanged to the normal dispatch.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class CountrySelectRootViewGroup extends LinearLayout {
    public CountrySelectRootViewGroup(Context context) {
        super(context);
    }

    public CountrySelectRootViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private HideInputListener hideInputListener;

    public void setShouldHideInputListener(HideInputListener hideInputListener) {
        this.hideInputListener = hideInputListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                View view = findViewById(R.id.fr_list);
                if (isTouchBelowList(view, ev)) {
                    if (hideInputListener != null) {
                        hideInputListener.onHideInput();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * event.getY is relative to this view, so this view's window top is added to bring it into the
     * window space used for the list. For example, a root top of 100 and a touch y of 350 give
     * 450, which is beyond a list top of 400, so the result is true. A missing list view gives
     * false.
     */
    private boolean isTouchBelowList(View focusView, MotionEvent event) {
        boolean isOutside = false;
        if (focusView != null) {
            int[] editTextArr = {0, 0};
            focusView.getLocationInWindow(editTextArr);
            int[] rootArr = {0, 0};
            getLocationInWindow(rootArr);
            isOutside = event.getY() + rootArr[1] > editTextArr[1];
        }

        return isOutside;
    }

    public interface HideInputListener {
        void onHideInput();
    }
}
