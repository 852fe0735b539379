/*
 * An empty RelativeLayout subclass that can only be inflated from XML and adds no behaviour.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoomHeadGiftView extends RelativeLayout{

    public RoomHeadGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


}
