/*
 * Caps the height of a ScrollView at 280 dp. After the normal measure, any taller result is cut to
 * that limit while the width is kept, so longer content scrolls inside the capped area.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.ixnetor.community.util.DensityUtil2;

public class LimitHeightScrollView extends ScrollView{
    public LimitHeightScrollView(Context context) {
        super(context);
    }

    public LimitHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The limit applies whatever height spec the parent passed; shorter content keeps its own
        // height.
        if (getMeasuredHeight() > DensityUtil2.dpToPx(280)) {

            setMeasuredDimension(getMeasuredWidth(), DensityUtil2.dpToPx(280));
        }
    }
}
