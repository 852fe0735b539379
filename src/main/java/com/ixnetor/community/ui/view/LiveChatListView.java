/*
 * A ListView that records when its scroll state last changed and whether a finger is down; it is
 * its own scroll listener.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class LiveChatListView extends ListView implements AbsListView.OnScrollListener {
    private long lastScrollTime = 0;

    public LiveChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public void initListeners() {
        // Because this registers the view itself, a later setOnScrollListener call from outside
        // would replace it and stop the lastScrollTime updates.
        this.setOnScrollListener(this);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private boolean touching = false;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // getAction is not masked here, so only single-pointer DOWN and UP change touching.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Wall-clock milliseconds of the latest scroll state change, updated for every state, idle
        // included.
        lastScrollTime = System.currentTimeMillis();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
