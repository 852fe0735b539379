package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * When scrolling is off, the pager never intercepts, so children get every touch. onTouchEvent
 * ignores touches while scrolling is off.
 */
public class ControlScrollViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public ControlScrollViewPager(Context context) {
        super(context);
    }

    public ControlScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean value) {
        this.scrollEnabled = value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Delegates to ViewPager only while enabled.
        if (this.scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.scrollEnabled && super.onTouchEvent(ev);
    }
}
