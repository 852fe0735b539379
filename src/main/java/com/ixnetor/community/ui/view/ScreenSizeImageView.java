/*
 * Stretches the drawable given in XML to the screen size once, after inflation, and always reports
 * the screen dimensions as its measured size, whatever the parent allows. A drawable must be set
 * in XML, because onFinishInflate uses it directly.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetor.community.util.BitmapUtil;
import com.ixnetor.community.util.ScreenUtils;

public class ScreenSizeImageView  extends ImageView {

    public ScreenSizeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenSizeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    private int screenWidth;
    private int screenHeight;
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        Drawable drawable = getDrawable();
        drawable.setBounds(0, 0, screenWidth, screenHeight);
        Bitmap bitmap = BitmapUtil.drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        // Separate scale factors per axis. For example, a 1080x1920 screen and a 540x960 bitmap
        // give 2.0 and 2.0. When the ratios differ, the aspect ratio is not kept.
        float width  = (float)screenWidth/bitmap.getWidth();
        float height = (float)screenHeight/bitmap.getHeight();
        matrix.postScale(width, height); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);    
        // createBitmap may return the source bitmap unchanged, so the source is recycled only when
        // a new bitmap was made.
        if (resizeBmp != bitmap) {
            bitmap.recycle();
        }
        setImageBitmap(resizeBmp);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden with the full screen size.
        setMeasuredDimension(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
    }
    
    
    
}
