/*
 * Builds a coin badge in code from three children stacked in this FrameLayout: a background image,
 * a circle image over it, and centered text. Because they are added in that order, the text draws
 * on top. Text colour, text size and icon come from XML attributes, and the setters change only
 * the text.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.ViewHelper;

public class ZhaiGoldHeadView extends FrameLayout {
    private TextView goldText;

    public ZhaiGoldHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context,attrs);
    }

    private void initViews(Context context,AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ZhaiGoldHeadView);
        // Each falls back to its resource when the attribute is missing.
        int goldTextColor = ta.getColor(R.styleable.ZhaiGoldHeadView_goldTextColor, getResources().getColor(R.color.orange_text_color));
        // The size is already in pixels, which is why it is applied below with COMPLEX_UNIT_PX;
        // passing it as sp would scale it twice.
        int goldTextSize = ta.getDimensionPixelSize(R.styleable.ZhaiGoldHeadView_goldTextSize, getResources().getDimensionPixelSize(R.dimen.size_bigger_20sp));
        int zhaiGoldImageId = ta.getResourceId(R.styleable.ZhaiGoldHeadView_goldIcon, R.mipmap.icon_currency_diamond);
        ta.recycle();

        // Both images span the full width and are centered.
        LayoutParams msgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        msgLayoutParams.gravity = Gravity.CENTER;
        ImageView goldBg = new ImageView(context);
        goldBg.setLayoutParams(msgLayoutParams);
        goldBg.setImageResource(R.mipmap.icon_zhai_gold_bg);
        goldBg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(goldBg);

        LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bgLayoutParams.gravity = Gravity.CENTER;
        ImageView goldCircle = new ImageView(context);
        goldCircle.setLayoutParams(bgLayoutParams);
        goldCircle.setImageResource(R.mipmap.icon_zhai_gold_circle);
        addView(goldCircle);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        goldText = new TextView(context);
        goldText.setLayoutParams(layoutParams);
        goldText.setGravity(Gravity.CENTER);
        ViewHelper.setTopDrawable(goldText, zhaiGoldImageId);
        goldText.setTextColor(goldTextColor);
        goldText.setTextSize(TypedValue.COMPLEX_UNIT_PX,goldTextSize);
        addView(goldText);
    }

    public void setZhaiGoldCount(float goldCount) {
        // String.valueOf always prints a float with a decimal part: 12f shows as 12.0, and values
        // from 1e7 up use exponent form such as 1.0E7.
        goldText.setText(String.valueOf(goldCount));
    }

    public void setZhaiGoldCount(String goldCount) {
        // Shows the string as given, for callers that format the amount themselves.
        goldText.setText(goldCount);
    }
}
