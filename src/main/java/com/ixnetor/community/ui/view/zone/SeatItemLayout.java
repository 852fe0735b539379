package com.ixnetor.community.ui.view.zone;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One seat of the zone's garage (car, ship, plane); markView is the mark shown on the seat in use.
 */
public class SeatItemLayout extends FrameLayout {

    public View markView;

    public SeatItemLayout(Context context) {
        this(context, null);
    }

    public SeatItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        markView = new View(context);
        markView.setBackgroundColor(0xFFFF5A5F);
        int size = (int) (10 * getResources().getDisplayMetrics().density);
        addView(markView, new LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT));
    }
}
