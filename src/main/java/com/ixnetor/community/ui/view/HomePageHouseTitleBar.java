/*
 * Inflates the home page title bar, which holds a user face image, two tabs and an open-house
 * label, and forwards their clicks to one registered TitleBarClickListener. A click on the live or
 * rank-list tab first highlights that tab and then notifies the listener. selectLiveTab and
 * selectRankListTab highlight a tab without notifying anyone. setViewPagerForIndicator binds the
 * circle indicator in the inflated layout to a ViewPager.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.ixnetor.community.R;

public class HomePageHouseTitleBar extends LinearLayout implements View.OnClickListener {

	private YzImageView userFaceView;
	private TextView liveTab;
	private TextView rankListTab;
	private TextView openHouseTab;

	public interface TitleBarClickListener {
		void onUserFaceClick();

		void onLiveTabClick();

		void onRankListTabClick();

		void onOpenHouseClick();
	}

	public HomePageHouseTitleBar(Context context) {
		super(context);
		initViews(context);
	}

	public HomePageHouseTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Both constructors come here. The four views are looked up in the inflated layout, so the
	 * layout must contain these ids, or setting the click listeners fails on a null view.
	 */
	private void initViews(Context context) {
		View.inflate(context, R.layout.layout_homepage_house_titlebar, this);
		userFaceView = (YzImageView) findViewById(R.id.yiv_userface);
		liveTab = (TextView) findViewById(R.id.tv_tab_live);
		rankListTab = (TextView) findViewById(R.id.tv_tab_rank_list);
		openHouseTab = (TextView) findViewById(R.id.tv_open_house);

		userFaceView.setOnClickListener(this);
		liveTab.setOnClickListener(this);
		rankListTab.setOnClickListener(this);
		openHouseTab.setOnClickListener(this);
	}

	/**
	 * The indicator is looked up again on each call rather than kept in a field.
	 */
	public void setViewPagerForIndicator(ViewPager viewPager) {
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);
	}

	// 控制ViewPager的滑动速度
	private void setScrollDuration(ViewPager viewPager) {
		DurationScroller scroller = new DurationScroller(getContext());
		scroller.setDuration(800);
		scroller.attachToPager(viewPager);
	}

	private TitleBarClickListener listener;

	@Override
	public void onClick(View v) {
		// With no listener set, a click does nothing at all, not even the tab highlight.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.yiv_userface:
				listener.onUserFaceClick();
				break;
			case R.id.tv_tab_live:
				highlightTab(liveTab);
				listener.onLiveTabClick();
				break;
			case R.id.tv_tab_rank_list:
				highlightTab(rankListTab);
				listener.onRankListTabClick();
				break;
			case R.id.tv_open_house:
				listener.onOpenHouseClick();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Both tabs are reset to the dimmed color before the chosen one turns white, so exactly one
	 * tab stays highlighted.
	 */
	private void highlightTab(TextView view) {
		liveTab.setTextColor(getResources().getColor(R.color.white80));
		rankListTab.setTextColor(getResources().getColor(R.color.white80));
		view.setTextColor(getResources().getColor(R.color.white));
	}

	public void selectLiveTab() {
		highlightTab(liveTab);
	}

	public void selectRankListTab() {
		highlightTab(rankListTab);
	}

	public void setOnTitleBarClickListener(TitleBarClickListener listener) {
		this.listener = listener;
	}

	public YzImageView getUserFaceView() {
		return userFaceView;
	}

	public void setLiveText(String text) {
		liveTab.setText(text);
	}

	public void setStartLiveText(boolean start){
		openHouseTab.setText(getContext().getString(R.string.start_live));
	}
}
