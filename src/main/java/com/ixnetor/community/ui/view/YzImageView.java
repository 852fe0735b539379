/*
 * An ImageView that reads a scale type, a placeholder, a circle placeholder, a corner radius and a
 * circle flag from XML attributes and exposes them through getters and setters. Nothing in this
 * class applies these values to the drawn image. Only the two-argument constructor reads
 * attributes; the other constructors keep the field defaults, such as scale index 0, which maps to
 * MATRIX.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

public class YzImageView extends ImageView {
    private int scaleTypeIndex;
    private int placeholderImage;
    private boolean isCircle = false;
    private int roundRadius = 0;
    private int otherCircleHolder;
    /**
     * Indexed directly by the XML scale type value, so the order of entries must match that
     * attribute's values.
     */
    private static final ScaleType[] SCALE_TYPES = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};

    public YzImageView(Context context) {
        super(context);
    }

    public YzImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.YzImageView);
        scaleTypeIndex = a.getInt(R.styleable.YzImageView_yzi7ActualImageScaleType, -1);
        // Both resource ids default to -1 when the attribute is absent.
        placeholderImage = a.getResourceId(R.styleable.YzImageView_yzi2PlaceholderImage, -1);
        otherCircleHolder = a.getResourceId(R.styleable.YzImageView_yzi3CircleHolderImage, -1);
        roundRadius = a.getDimensionPixelOffset(R.styleable.YzImageView_yzi1RoundedCornerRadius, 0);
        // The radius is read in pixels and converted to dp, so getRoundRadius returns dp; for
        // example, 24px at density 3 gives 8.
        roundRadius = DensityUtil2.px2dip(getContext(),roundRadius);
        isCircle = a.getBoolean(R.styleable.YzImageView_yzi0RoundAsCircle, false);
        a.recycle();
    }

    public YzImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaleType getActualImageScaleType() {
        // Any index outside 0..7, including the -1 default, is replaced by 3 and stored, so the
        // result falls back to FIT_CENTER.
        if(scaleTypeIndex<0||scaleTypeIndex>SCALE_TYPES.length-1){
            scaleTypeIndex = 3;
        }
        return SCALE_TYPES[scaleTypeIndex];
    }

    public void setAsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    public boolean isAsCircle(){
        return isCircle;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public int getPlaceholderImage() {
        return placeholderImage;
    }

    public void setPlaceholderImage(int placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public void setActualImageScaleType(int scaleTypeIndex){
        // No range check is done here; an out-of-range index is corrected on the next
        // getActualImageScaleType call.
        this.scaleTypeIndex = scaleTypeIndex;
    }

    public int getOtherCircleHolder() {
        return otherCircleHolder;
    }

    public void setOtherCircleHolder(int placeholderOtherCircleImage) {
        this.otherCircleHolder = placeholderOtherCircleImage;
    }

}
