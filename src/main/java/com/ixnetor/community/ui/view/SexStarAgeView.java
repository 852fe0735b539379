/*
 * Shows a row of labels: age with a sex icon and background, a constellation, a bar name, and a
 * hot-deep value with its caption. initViews inflates the layout and keeps the five TextViews. The
 * attribute constructor then reads styled attributes, decides which labels are visible, and
 * applies text, colors, size and sex through the same public setters that callers use later.
 * setTextSize reaches all labels in pixels, while colors apply only to the age and constellation
 * labels.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.constant.CommonConstants;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.ViewHelper;

public class SexStarAgeView extends LinearLayout {

    private TextView ageView;
    private TextView constellationView;
    private TextView belongBarView;
    private TextView hotDeepView;
    private TextView hotDeepDescriptionView;


    public SexStarAgeView(Context context) {
        super(context);
        initViews(context);
    }

    public SexStarAgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        // Only this constructor reads attributes; the one-argument constructor leaves the inflated
        // layout's defaults in place.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SexStarAgeView);

        String age = array.getString(R.styleable.SexStarAgeView_ssa3Age);
        String constellation = array.getString(R.styleable.SexStarAgeView_ssa4Constellation);
        // The default is 9sp converted to pixels, matching the pixel unit that setTextSize
        // applies.
        float textSize = array.getDimensionPixelSize(R.styleable.SexStarAgeView_ssa0TextSize, DensityUtil2.spToPx(context, 9.0F));
        int ageColor = array.getInt(R.styleable.SexStarAgeView_ssa1AgeColor, -1);
        int contellationColor = array.getInt(R.styleable.SexStarAgeView_ssa2ConstellationColor, -1);
        // A missing attribute yields -1, which skips setSexDrawable below.
        int sex = array.getResourceId(R.styleable.SexStarAgeView_ssa5Sex, -1);
        boolean isShowHotDeep = array.getBoolean(R.styleable.SexStarAgeView_ssa6ShowHotDeep, false);
        boolean isShowBelongBar = array.getBoolean(R.styleable.SexStarAgeView_ssa7ShowBelongBar, false);
        boolean isShowAge = array.getBoolean(R.styleable.SexStarAgeView_ssa8ShowAge, true);
        if (isShowHotDeep) {
            hotDeepDescriptionView.setVisibility(VISIBLE);
            hotDeepView.setVisibility(VISIBLE);
        } else {
            hotDeepDescriptionView.setVisibility(GONE);
            hotDeepView.setVisibility(GONE);
        }
        if (isShowBelongBar) {
            belongBarView.setVisibility(VISIBLE);
        } else {
            belongBarView.setVisibility(GONE);
        }
        if (isShowAge) {
            ageView.setVisibility(VISIBLE);
        } else {
            ageView.setVisibility(GONE);
            // The constellation is hidden along with the age, but the setConstellation call at the
            // end of the constructor shows it again when the constellation attribute is non-empty.
            constellationView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(age)) {
            setAge(age);
        }
        if (!TextUtils.isEmpty(constellation)) {
            setConstellation(constellation);
        }
        setTextSize(textSize);
        // -1 marks an absent color attribute, so only colors that were given replace the layout's
        // own.
        if (ageColor != -1) {
            setAgeTextColor(ageColor);
        }
        if (contellationColor != -1) {
            setConstellationTextColor(contellationColor);
        }
        if (sex != -1) {
            setSexDrawable(sex);
        }
        array.recycle();
        // Applies the attribute value; without one the constellation label ends hidden, showing
        // the unknown text. Callers show it later through setConstellation.
        setConstellation(constellation);
    }

    private void initViews(Context context) {
        View.inflate(context, R.layout.view_sex_star_age, this);
        ageView = (TextView) findViewById(R.id.tv_sex_age);
        constellationView = (TextView) findViewById(R.id.tv_constellation);
        hotDeepView = (TextView) findViewById(R.id.hot_deep);
        hotDeepDescriptionView = (TextView) findViewById(R.id.tv_hot_deep_description);
        belongBarView = (TextView) findViewById(R.id.tv_belong_bar);
    }

    public void setAgeAndConstellation(String age, String constellation) {
        setAge(age);
        setConstellation(constellation);
    }

    public void setAge(String age) {
        ageView.setText(age);
    }

    public void setAge(int age) {
        setAge(String.valueOf(age));
    }

    public void setConstellation(String constellation) {
        // Visibility and text are set separately. Null gives GONE with the unknown text, the
        // unknown string itself gives VISIBLE with the unknown text, and any other name gives
        // VISIBLE with that name.
        if (TextUtils.isEmpty(constellation)) {
            constellationView.setVisibility(GONE);

        } else {
            constellationView.setVisibility(VISIBLE);
        }
        if (getContext().getString(R.string.unknown).equals(constellation)) {
            constellationView.setText(getContext().getString(R.string.unknown));

        } else if (TextUtils.isEmpty(constellation)) {
            constellationView.setText(getContext().getString(R.string.unknown));
        } else {
            constellationView.setText(constellation);
        }
    }

    public void hideConstellation() {
        constellationView.setVisibility(GONE);
    }

    /**
     * Sets the text only; whether the label shows depends on the ssa7ShowBelongBar attribute.
     */
    public void setBelongBar(String barName) {
        belongBarView.setText(barName);
    }

    /**
     * Expects pixels, not sp, and gives the same size to all five labels.
     */
    public void setTextSize(float textSize) {
        ageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        constellationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        belongBarView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hotDeepView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        hotDeepDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setAgeTextColor(int color) {
        ageView.setTextColor(color);
    }

    public void setConstellationTextColor(int color) {
        constellationView.setTextColor(color);
    }

    public void setSexDrawable(int sex) {
        int drawableId = -1;
        // Negative values change nothing. For a value that maps to neither boy nor girl, both
        // resource ids stay -1 and are still passed to the age label.
        if (sex >= 0) {
            int buttonDrawableId = -1;
            switch (CommonConstants.Sex.fromInt(sex)) {
                case boy:
                    drawableId = R.mipmap.icon_sex_boy;
                    buttonDrawableId = R.drawable.shape_sex_boy_bg_round_rect;
                    break;
                case girl:
                    drawableId = R.mipmap.icon_sex_girl;
                    buttonDrawableId = R.drawable.shape_sex_girl_bg_round_rect;
                    break;
            }
            // The icon goes to the left of the age text, and the matching round-rect background is
            // set behind it.
            ViewHelper.setLeftDrawable(ageView, drawableId);
            ageView.setBackgroundResource(buttonDrawableId);

        }
    }

    public void setHotDeep(int hotDeep) {
        if (hotDeepView != null) {
            // Shows the number as plain text, so 12 becomes "12".
            hotDeepView.setText(hotDeep + "");
        }
    }
}
