package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.util.DensityUtil2;

/**
 * Footer of a paged list: a spinner with the getting-data text while the next page loads, the
 * no-more text at the end of the list, the failure text when a page failed, or nothing.
 */
public class HomepageFooterView extends LinearLayout {

	private final ProgressBar progressBar;
	private final TextView textView;
	private String gettingDataText;
	private String noMoreText;

	public HomepageFooterView(Context context) {
		this(context, null);
	}

	public HomepageFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int padding = DensityUtil2.dip2px(context, 12);
		setPadding(padding, padding, padding, padding);
		progressBar = new ProgressBar(context);
		int size = DensityUtil2.dip2px(context, 20);
		addView(progressBar, new LayoutParams(size, size));
		textView = new TextView(context);
		textView.setPadding(padding / 2, 0, 0, 0);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		gettingDataText = context.getString(R.string.loading);
		noMoreText = context.getString(R.string.no_more_tips);
		showNormal();
	}

	public void setGettingDataText(String text) {
		gettingDataText = text;
	}

	public void setTvNoMoreText(String text) {
		noMoreText = text;
	}

	public void showGettingData() {
		show(true, gettingDataText);
	}

	public void showLoading() {
		showGettingData();
	}

	public void showNoMore() {
		show(false, noMoreText);
	}

	public void showNoMoreData() {
		showNoMore();
	}

	public void showLoadFailed() {
		show(false, getContext().getString(R.string.core_load_failed));
	}

	public void showFailed() {
		showLoadFailed();
	}

	/**
	 * Shows nothing (the list has more to load, but is not loading).
	 */
	public void showNormal() {
		progressBar.setVisibility(GONE);
		textView.setVisibility(GONE);
	}

	public void hideLoading() {
		showNormal();
	}

	public void finishGettingData() {
		showNormal();
	}

	private void show(boolean loading, String text) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		textView.setVisibility(VISIBLE);
		textView.setText(text);
	}
}
