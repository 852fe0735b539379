/*
 * Draws a round avatar inside a crown frame: the constructor inflates a crown image and a header
 * image, reads the crown source, header source, stacking, size ratio and offsets from XML, and
 * sets a default header. On every layout pass the header is placed by hand, with its size and
 * center given as fractions of the crown image's width and height. onSizeChanged brings the crown
 * above the header when crownPosition is 1. The header image can later be replaced from a URL or a
 * resource.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.helper.AsyncImageLoader;
import com.ixnetor.community.ui.view.YzImageView;

/**
 * 加上皇冠形状的头像框
 */
public class CrownView extends RelativeLayout {
    private YzImageView headerImage;
    private YzImageView crownImage;

    /**
     * Header size as a fraction of the crown width; 0 if not set in XML.
     */
    private float sizeRatio;
    /**
     * Header center x and y as fractions of the crown width and height, measured from this
     * layout's left and top; 0 if not set.
     */
    private float offsetX;
    private float offsetY;
    /**
     * 1 draws the crown on top of the header; any other value keeps the inflated order.
     */
    private int crownPosition;

    private int crownResId = 0;

    public CrownView(Context context) {
        this(context, null);
    }

    public CrownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come first, since parseAttributes writes the crown bitmap into
        // crownImage.
        inflateView(context);
        parseAttributes(context, attrs);
        loadDefaultHeader();
    }

    private void inflateView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.crown_view_layout, this, true);
        crownImage = (YzImageView) rootView.findViewById(R.id.crown_iv);
        headerImage = (YzImageView) rootView.findViewById(R.id.header_iv);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CrownView);
        // getIndexCount covers only the attributes actually set, so unset ones keep their field
        // defaults.
        int count = attributes.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = attributes.getIndex(i);
            switch (index) {
                case R.styleable.CrownView_crownSrc:
                    crownResId = attributes.getResourceId(index, 0);
                    if (crownResId != 0) {
                        crownImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), crownResId));
                    }
                    break;
                case R.styleable.CrownView_crownHeaderSrc:
                    int headerResId = attributes.getResourceId(index, 0);
                    if (headerResId != 0) {
                        // A header resource from XML is loaded through AsyncImageLoader at 100 by
                        // 100.
                        AsyncImageLoader.loadResource(null, headerResId, headerImage, 100, 100);
                    }
                    break;
                case R.styleable.CrownView_crownPosition:
                    crownPosition = attributes.getInt(index, 0);
                    break;
                case R.styleable.CrownView_crownSizeRatio:
                    sizeRatio = attributes.getFloat(index, 0);
                    break;
                case R.styleable.CrownView_crownOffsetX:
                    offsetX = attributes.getFloat(index, 0);
                    break;
                case R.styleable.CrownView_crownOffsetY:
                    offsetY = attributes.getFloat(index, 0);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray is recycled so the framework can reuse it; it must not be read after
        // this.
        attributes.recycle();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (crownPosition == 1) {
            crownImage.bringToFront();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), crownResId);

        if (bitmap != null) {
            float widthRatio = ((float) crownImage.getWidth()) / bitmap.getWidth();
            float heightRatio = ((float) crownImage.getHeight()) / bitmap.getHeight();
        }

        // The layout params also receive the computed size, and they apply when the header is next
        // measured.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();

        // For example, a 200 by 200 crown with sizeRatio 0.25, offsetX 0.5 and offsetY 0.6 gives
        // size 50 and center (100, 120), so the header spans left 50, top 70, right 150 and bottom
        // 170: a 100 pixel square, twice the computed size.
        int sizeAndHalf = (int) (sizeRatio * crownImage.getWidth());
        params.height = sizeAndHalf;
        params.width = sizeAndHalf;


        int centerX = (int) (offsetX * crownImage.getWidth());
        int centerY = (int) (offsetY * crownImage.getHeight());
        // Calling layout directly after super.onLayout overrides the position RelativeLayout gave
        // the header on this pass.
        headerImage.layout(centerX - sizeAndHalf, centerY - sizeAndHalf, centerX + sizeAndHalf, centerY + sizeAndHalf);
    }

    public void loadHeader(String url, int placeholder) {
        // A blank URL leaves the current header image as it is.
        if (!TextHelper.isBlank(url)) {
            AsyncImageLoader.loadSmallImage(UiUtils.resolveImageUrl(url), headerImage, placeholder);
        }
    }

    public void loadHeader(String url) {
        loadHeader(url, R.mipmap.default_place_holder_circel);
    }

    /**
     * Replaces only the displayed crown drawable; crownResId keeps the value read from XML.
     */
    public void setmCrownSrc(int src) {
        crownImage.setImageResource(src);
    }

    /**
     * 设置默认头像
     */
    public void loadDefaultHeader() {
        setHeaderResource(R.mipmap.default_place_holder_circel);
    }

    public void setHeaderResource(int defaultResId) {
        // The null check lets this be called even if the header view was not found in the inflated
        // layout.
        if (headerImage != null) {
            headerImage.setImageResource(defaultResId);
        }
    }

    public YzImageView getmHeaderIv() {
        return headerImage;
    }
}
