package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One entry row at the top of the friends tab (new friends, address book, add friend); its icon
 * and title are the children the layout gives it.
 */
public class ZhaiYouTopItemView extends LinearLayout {
    public ZhaiYouTopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
