/*
 * Title bar with back and help buttons, three tabs and a dot indicator bound to a ViewPager. Every
 * click is passed on to one TitleBarClickListener, and tab clicks first recolor the tabs so the
 * tapped one stands out.
 */
package com.ixnetor.community.ui.view.rank_list;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixnetor.community.R;
import com.ixnetor.community.ui.view.YzImageView;

public class ThreeTabPagerTitleBar extends RelativeLayout implements View.OnClickListener {


    private YzImageView backButton, helpButton;
    private TextView charmTab, richTab, familyTab;

    public ThreeTabPagerTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public ThreeTabPagerTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this RelativeLayout itself, so the child views can be looked up
     * directly. Both constructors run it.
     */
    private void initView(Context context) {
        inflate(context, R.layout.view_tab_three_pager_title_bar, this);
        backButton = (YzImageView) findViewById(R.id.yiv_back);
        helpButton = (YzImageView) findViewById(R.id.yiv_help);
        charmTab = (TextView) findViewById(R.id.ytv_tab_charm);
        richTab = (TextView) findViewById(R.id.ytv_tab_rich);
        familyTab = (TextView) findViewById(R.id.ytv_tab_family);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        charmTab.setOnClickListener(this);
        richTab.setOnClickListener(this);
        familyTab.setOnClickListener(this);
    }

    /**
     * Only the dot indicator follows the pager. Tab colors here change only on tab taps, not when
     * pages are swiped.
     */
    public void setViewPagerForIndicator(ViewPager pager) {
        CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are dropped entirely, including the tab highlight, so the
        // tab colors stay as they were.
        if (null == clickListener) return;
        switch (v.getId()) {
            case R.id.yiv_back:
                clickListener.onBackClick();
                break;
            case R.id.yiv_help:
                clickListener.onHelpClick();
                break;
            case R.id.ytv_tab_charm:
                highLightTab(charmTab);
                clickListener.onCharmTabClick();
                break;
            case R.id.ytv_tab_rich:
                highLightTab(richTab);
                clickListener.onRichTabClick();
                break;
            case R.id.ytv_tab_family:
                highLightTab(familyTab);
                clickListener.onFamilyTabClick();
                break;
        }
    }

    /**
     * Resets all three tabs to white80, then sets the tapped one to white. The order matters
     * because the tapped tab is one of the three just reset.
     */
    private void highLightTab(TextView tabClicked) {
        charmTab.setTextColor(getResources().getColor(R.color.white80));
        richTab.setTextColor(getResources().getColor(R.color.white80));
        familyTab.setTextColor(getResources().getColor(R.color.white80));
        tabClicked.setTextColor(getResources().getColor(R.color.white));
    }

    private TitleBarClickListener clickListener;

    public interface TitleBarClickListener {
        void onBackClick();

        void onHelpClick();

        void onCharmTabClick();

        void onRichTabClick();

        void onFamilyTabClick();
    }

    /**
     * Replaces any earlier listener; passing null makes every click do nothing.
     */
    public void setOnTitleBarClickListener(TitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }


}
