/*
 * Watches every finger-up inside this layout and calls onHideInput when the touch lies level with
 * or below the top edge of the fr_list child. The event is always passed on through the normal
 * dispatch, so children still receive it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixnetor.community.R;

public class CountrySelectRootLinearLayout extends LinearLayout {

    public CountrySelectRootLinearLayout(Context context, AttributeSet attrs) {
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
     * Both values are screen coordinates: the list's top from getLocationOnScreen and the touch's
     * getRawY. For example, a list top at 400 and a tap at 650 give true. If the view is missing,
     * the result is false.
     */
    private boolean isTouchBelowList(View focusView, MotionEvent event) {
        boolean isOutside = false;
        if (focusView != null) {
            int[] editTextArr = {0, 0};
            focusView.getLocationOnScreen(editTextArr);
            isOutside = event.getRawY() > editTextArr[1];
        }

        return isOutside;
    }

    public interface HideInputListener {
        void onHideInput();
    }
}
