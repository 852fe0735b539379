/*
 * Builds a horizontal bar in code from three TextViews: two weighted tabs sharing the width and a
 * wrap-content add button. Every click goes through onClick to the one TitleBarListener; clicks do
 * not change the highlight, which only the select methods and setViewPagerForIndicator change, by
 * text colour alone.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * Title bar of the messages page: the tabs "messages" and "friends" (the selected one
 * highlighted) and the button that adds friends.
 */
public class ZhaiRelatedTitleBar extends LinearLayout implements View.OnClickListener {

    public interface TitleBarListener {
        void selectZhaiXin();

        void selectZhaiYou();

        void onThirdTab();

        void createGroupChat();

        void addFriend();
    }

    private static final int COLOR_SELECTED = 0xFFFFFFFF;
    private static final int COLOR_NORMAL = 0xFFFFE0B2;

    private final TextView firstTab;
    private final TextView secondTab;
    private final TextView addButton;
    private TitleBarListener listener;
    private ViewPager viewPager;

    public ZhaiRelatedTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFFFF9800);
        // 48 dp in pixels, e.g. 96 px at density 2; child padding below scales the same way.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMinimumHeight(height);
        firstTab = addText(R.string.start_tab_messages, 1);
        secondTab = addText(R.string.start_tab_friends, 1);
        addButton = addText(R.string.add_friend_to_zhaiyou, 0);
        // The bar starts with the first tab highlighted.
        selectFirstTab();
    }

    private TextView addText(int text, int weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(17);
        tv.setTextColor(COLOR_NORMAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setOnClickListener(this);
        // Weight 1 gives width 0, so the two tabs split the space the button leaves equally: a 400
        // px bar with a 100 px button gives each tab 150 px.
        addView(tv, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setOnTitleBarClickListener(TitleBarListener listener) {
        this.listener = listener;
    }

    /** The pager whose page the tabs show. */
    public void setViewPagerForIndicator(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Page 1 highlights the second tab and any other page the first; the page is read only
        // here, so later page changes need the select calls.
        if (viewPager.getCurrentItem() == 1) {
            selectSecondTab();
        } else {
            selectFirstTab();
        }
    }

    public void selectFirstTab() {
        firstTab.setTextColor(COLOR_SELECTED);
        secondTab.setTextColor(COLOR_NORMAL);
    }

    public void selectSecondTab() {
        firstTab.setTextColor(COLOR_NORMAL);
        secondTab.setTextColor(COLOR_SELECTED);
    }

    /** This bar has no third tab: none stays highlighted. */
    public void selectThirdTab() {
        firstTab.setTextColor(COLOR_NORMAL);
        secondTab.setTextColor(COLOR_NORMAL);
    }

    @Override
    public void onClick(View v) {
        // Without a listener every click is ignored.
        if (listener == null) {
            return;
        }
        if (v == firstTab) {
            listener.selectZhaiXin();
        } else if (v == secondTab) {
            listener.selectZhaiYou();
        } else if (v == addButton) {
            listener.addFriend();
        }
    }
}
