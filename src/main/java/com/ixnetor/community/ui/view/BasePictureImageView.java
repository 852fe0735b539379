package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnetor.community.R;

/**
 * A picture message: the picture (pictureView) with a status icon over it (statusView), both from
 * the subclass's layout (getLayout).
 */
public abstract class BasePictureImageView extends FrameLayout {

    protected ImageView pictureView;
    protected ImageView statusView;

    public BasePictureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayout(), this, true);
        pictureView = (ImageView) findViewById(R.id.iv_picture);
        statusView = (ImageView) findViewById(R.id.iv_picture_status);
    }

    protected abstract int getLayout();

    public void setImageBackground(int resId) {
        pictureView.setBackgroundResource(resId);
    }

    /** Shows the picture (a null bitmap keeps the one shown). */
    public void setCombineBitmap(Bitmap combineBitmap) {
        if (combineBitmap != null) {
            pictureView.setImageBitmap(combineBitmap);
        }
    }
}
