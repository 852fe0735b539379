/*
 * Extends BasePullLoadListView to start loading when the list is scrolled at its top. A touch
 * listener records whether the finger last moved down, and onScroll enables auto-load only when
 * the first visible child is fully shown during a downward move. onScrollStateChanged then shows
 * the loading view, starts its animation and calls onLoadMore, once per loading cycle, because it
 * sets loading first.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import com.ixnetor.community.R;

public class PullAutoLoadListView extends BasePullLoadListView {

    @Override
    protected int getLayout() {
	return R.layout.view_chat_list;
    }

    public PullAutoLoadListView(Context context, AttributeSet attrs) {
	super(context, attrs);
    }

    private boolean scrollingDown;

    @Override
    protected void initListener() {
	listView.setOnScrollListener(new AbsListView.OnScrollListener() {
	    @Override
	    public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A touch scroll while auto-load is enabled, or any fling, triggers loading, but only when
		// position 0 is the first visible item.
		if (((autoLoadEnabled && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) && listView.getFirstVisiblePosition() == 0) {
		    if (!loading) {
			loading = true;
			loadingView.setVisibility(View.VISIBLE);
			if (!loadingAnimation.isRunning()) {
			    loadingAnimation.start();
			}
			if (loadListener != null) loadListener.onLoadMore();
		    }
		}
	    }

	    @Override
	    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		View firstVisibleView = listView.getChildAt(firstVisibleItem);
		// autoLoadEnabled changes only when a child exists at that index; otherwise it keeps its
		// last value.
		if (firstVisibleView != null) {
		    firstVisibleView.getLocalVisibleRect(visibleRect);
		    if (visibleRect.height() == firstVisibleView.getHeight() && scrollingDown) {
			autoLoadEnabled = true;
		    } else {
			autoLoadEnabled = false;
		    }
		}
	    }
	});
	listView.setOnTouchListener(new View.OnTouchListener() {

	    @Override
	    public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		    lastTouchY = (int) event.getY();
		    break;
		case MotionEvent.ACTION_MOVE:
		    int moveY = (int) event.getY();
		    // Downward finger movement (y increasing) sets scrollingDown, and lastTouchY is
		    // updated on each move, so the flag reflects the latest step only.
		    if (moveY - lastTouchY > 0) {
			scrollingDown = true;
		    } else scrollingDown = false;
		    lastTouchY = moveY;
		    break;
		}
		// Returning false leaves the event to the list's own scrolling.
		return false;
	    }
	});
    }

}
