package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture of the photo preview: fits the photo into the view.
 */
public class YzPhotoView extends YzImageView {

    public YzPhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public YzPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
