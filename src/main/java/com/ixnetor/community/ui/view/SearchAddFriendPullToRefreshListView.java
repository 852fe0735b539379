/*
 * PullToRefreshListView subclass that adds no behavior. Its three constructors pass through to the
 * library, so it can be created in code, from XML, or with a fixed pull mode.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class SearchAddFriendPullToRefreshListView extends PullToRefreshListView  {
    public SearchAddFriendPullToRefreshListView(Context context) {
        super(context);
    }

    public SearchAddFriendPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchAddFriendPullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }


}
