/*
 * A list that calls its listener once when a user scroll reaches the first row of a list taller
 * than the screen. It then waits until onRefreshComplete clears the flag before it can fire again.
 */
package com.ixnetor.community.ui.view.scrolltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到顶部时加载更早的内容: 用户把列表滚到第一行时回调RefreshCompleteListener,
 * 内容加好后调用onRefreshComplete结束这次加载
 */
public class ScrollToRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface RefreshCompleteListener {
		void onRefreshComplete();
	}

	private RefreshCompleteListener refreshCompleteListener;
	/**
	 * Stays true from the callback until onRefreshComplete, which blocks repeated triggers.
	 */
	private boolean refreshing;
	/**
	 * True only between a drag or fling and idle, so onScroll calls caused by layout alone cannot
	 * trigger.
	 */
	private boolean userScrolling;

	public ScrollToRefreshListView(Context context) {
		this(context, null);
	}

	public ScrollToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ListView holds one scroll listener, so a later setOnScrollListener call replaces this
		// one and the trigger stops.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshCompleteListener(RefreshCompleteListener listener) {
		refreshCompleteListener = listener;
	}

	/** 这次加载已完成,可以再次触发 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		userScrolling = scrollState != SCROLL_STATE_IDLE;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: 30 items with 10 visible, dragged until the first visible index is 0, fires
		// once. A list of 5 items that all fit never fires.
		if (userScrolling && !refreshing && firstVisibleItem == 0 && totalItemCount > visibleItemCount
				&& refreshCompleteListener != null) {
			refreshing = true;
			refreshCompleteListener.onRefreshComplete();
		}
	}
}
