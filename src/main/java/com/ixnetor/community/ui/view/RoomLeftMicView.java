/*
 * Left-hand mic seat: a RoomMicView that supplies its own layout through getLayout and calls
 * setEmptyState once the parent constructor has finished.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnetor.community.R;

/**
 * 左侧麦位view
 */
public class RoomLeftMicView extends RoomMicView {

    public RoomLeftMicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomLeftMicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEmptyState();
    }

    @Override
    protected int getLayout() {
        return R.layout.view_room_left_mic;
    }
}
