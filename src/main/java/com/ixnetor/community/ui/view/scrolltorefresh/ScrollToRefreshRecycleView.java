/*
 * A vertical RecyclerView that calls its listener whenever scrolling comes to rest with the
 * adapter's last item visible. The listener gets no call while refreshing is disabled, no listener
 * or adapter is set, or the adapter is empty.
 */
package com.ixnetor.community.ui.view.scrolltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list that, while refreshing is enabled, tells its listener each time a scroll comes to
 * rest with the last item in view, so the next items can be loaded.
 */
public class ScrollToRefreshRecycleView extends RecyclerView {

    public interface OnRefreshCompleteListener {
        void onRefreshComplete();
    }

    private OnRefreshCompleteListener refreshCompleteListener;
    /**
     * On by default. setRefreshEnable(false) silences the callback without removing the listener.
     */
    private boolean refreshEnable = true;

    public ScrollToRefreshRecycleView(Context context) {
        this(context, null);
    }

    public ScrollToRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast in the scroll listener depends on this manager. Setting a layout manager that
        // is not a LinearLayoutManager would make that cast fail.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Checked only when the scroll settles, not on every scrolled pixel.
                if (newState != SCROLL_STATE_IDLE || !refreshEnable || refreshCompleteListener == null || getAdapter() == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                // With 20 items the call fires when the last visible position is 19. It fires
                // again on each later stop at the bottom, because nothing blocks repeats.
                if (getAdapter().getItemCount() > 0 && manager.findLastVisibleItemPosition() == getAdapter().getItemCount() - 1) {
                    refreshCompleteListener.onRefreshComplete();
                }
            }
        });
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setOnRefreshCompleteListener(OnRefreshCompleteListener listener) {
        refreshCompleteListener = listener;
    }
}
