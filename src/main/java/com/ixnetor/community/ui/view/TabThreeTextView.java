/*
 * Three-segment tab bar: the segments are inflated from a layout, and their text, size and color
 * can be overridden by styled attributes. On construction the first segment is shown as selected,
 * with a filled GradientDrawable background and white text. Each click resets all three segments
 * to the page background color and the unselected text color, highlights the clicked one, and then
 * calls the matching listener method. The middle segment is marked differently from the other two:
 * it is disabled instead of getting a filled background, so its selected look comes from whatever
 * its layout defines for the disabled state.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.TextHelper;

/**
 * 首页tab的自定义view
 */

public class TabThreeTextView extends RelativeLayout implements View.OnClickListener {


    private TextView firstText;
    private TextView middleText;
    private TextView lastText;
    private OnThreeTabClickListener tabClickListener;

    public interface OnThreeTabClickListener {
        void onFirstClick();

        void onMiddleClick();

        void onLastClick();
    }

    /**
     * The views are inflated before the attributes are read, because the attribute loop writes
     * straight into the three TextViews.
     */
    public TabThreeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TabThreeTextView);
        // getIndexCount covers only the attributes actually set in the XML, so any attribute that
        // is left out keeps the value from the inflated layout.
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            // A blank text keeps the layout's own text.
            switch (attr) {
                case R.styleable.TabThreeTextView_tt_0_first_text:
                    CharSequence textOne = typedArray.getText(attr);
                    if (!TextHelper.isBlank(textOne)) {
                        firstText.setText(textOne);
                    }
                    break;
                case R.styleable.TabThreeTextView_tt_1_middle_text:
                    CharSequence textTwo = typedArray.getText(attr);
                    if (!TextHelper.isBlank(textTwo)) {
                        middleText.setText(textTwo);
                    }
                    break;
                case R.styleable.TabThreeTextView_tt_2_last_text:
                    CharSequence textThree = typedArray.getText(attr);
                    if (!TextHelper.isBlank(textThree)) {
                        lastText.setText(textThree);
                    }
                    break;

                case R.styleable.TabThreeTextView_tt_3_text_size:
                    // The value is converted to whole pixels and applied as a pixel size, so the
                    // TextViews do not scale it a second time.
                    int textSize = typedArray.getDimensionPixelSize(attr, 14);
                    firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    middleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    lastText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    break;
                case R.styleable.TabThreeTextView_tt_4_text_color:
                    // One color is applied to all three segments, but initStyle runs afterwards
                    // and turns the first segment's text white.
                    int textColor = typedArray.getColor(attr, getResources().getColor(R.color.home_page_tab_view_text_color_unselected));
                    firstText.setTextColor(textColor);
                    middleText.setTextColor(textColor);
                    lastText.setTextColor(textColor);
                    break;
            }
        }
        typedArray.recycle();
        // Runs after the attributes are applied, so the first segment's selected look overrides
        // any tt_4_text_color on that segment.
        initStyle();
    }

    private void initViews() {
        // Inflating with this view as the root attaches the layout's children to it, and the
        // returned view is this layout.
        View view = View.inflate(getContext(), R.layout.view_home_page_tab_view, this);
        firstText = (TextView) view.findViewById(R.id.tv_first_view);
        middleText = (TextView) view.findViewById(R.id.tv_middle_view);
        lastText = (TextView) view.findViewById(R.id.tv_last_view);
        firstText.setOnClickListener(this);
        middleText.setOnClickListener(this);
        lastText.setOnClickListener(this);
    }

    private void initStyle() {
        // The layout must give the segments GradientDrawable backgrounds, or these casts throw
        // ClassCastException.
        GradientDrawable selectedBg = (GradientDrawable) firstText.getBackground();
        selectedBg.setColor(getResources().getColor(R.color.home_page_tab_view_storke_color));
        firstText.setTextColor(Color.WHITE);
    }


    @Override
    public void onClick(View view) {
        // No check is made for the current selection, so clicking the selected segment again
        // restyles it and calls the listener again.
        switch (view.getId()) {
            case R.id.tv_first_view:
                selectTab(firstText, false);
                if (tabClickListener != null) {
                    tabClickListener.onFirstClick();
                }
                break;
            case R.id.tv_middle_view:
                selectTab(middleText, true);
                if (tabClickListener != null) {
                    tabClickListener.onMiddleClick();
                }
                break;
            case R.id.tv_last_view:
                selectTab(lastText, false);
                if (tabClickListener != null) {
                    tabClickListener.onLastClick();
                }
                break;
        }

    }

    /**
     * Every segment is first reset to the unselected look, and then only selectedView is restyled.
     * modeEnabled is true only for the middle segment.
     */
    private void selectTab(TextView selectedView, boolean modeEnabled) {
        GradientDrawable firstBg = (GradientDrawable) firstText.getBackground();
        firstBg.setColor(getResources().getColor(R.color.home_page_bg_color));
        // The middle segment is re-enabled on every click, so moving to the first or last segment
        // removes its disabled look.
        middleText.setEnabled(true);
        GradientDrawable lastBg = (GradientDrawable) lastText.getBackground();
        lastBg.setColor(getResources().getColor(R.color.home_page_bg_color));
        firstText.setTextColor(getResources().getColor(R.color.home_page_tab_view_text_color_unselected));
        middleText.setTextColor(getResources().getColor(R.color.home_page_tab_view_text_color_unselected));
        lastText.setTextColor(getResources().getColor(R.color.home_page_tab_view_text_color_unselected));
        if (modeEnabled) {
            // The middle segment gets no background fill; its selected look comes from being
            // disabled.
            selectedView.setEnabled(false);
        } else {
            GradientDrawable selectedBg = (GradientDrawable) selectedView.getBackground();
            selectedBg.setColor(getResources().getColor(R.color.home_page_tab_view_storke_color));
        }
        // In both branches the selected segment's text ends up white.
        selectedView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 设置tab选中/未选中的监听
     */
    public void setOnTabClickListener(OnThreeTabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }
}
