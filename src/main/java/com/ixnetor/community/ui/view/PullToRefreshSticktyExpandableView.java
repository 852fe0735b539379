/*
 * Wraps a StickyExpandableListView with pull-to-refresh.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * Pull-to-refresh around a StickyExpandableListView.
 */
public class PullToRefreshSticktyExpandableView extends PullToRefreshAdapterViewBase<StickyExpandableListView> {

    public PullToRefreshSticktyExpandableView(Context context) {
        super(context);
    }

    public PullToRefreshSticktyExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        StickyExpandableListView listView = new StickyExpandableListView(context, attrs);
        // Gives the inner list the standard list id, so it can be found by that id and its state
        // is saved under a fixed id.
        listView.setId(android.R.id.list);
        return listView;
    }
}
