/*
 * Supplies one home-page grid tab. Both page requests call ApiRequests.getHomePageHouse with page
 * size 50 and category argument 1, and differ only in page number, the autoLoad flag and the
 * callback. The grid adapter is a NewestAnchorAdapter that is built once and then reused.
 */
package com.ixnetor.community.ui.fragment;

import android.widget.BaseAdapter;

import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.ui.adapter.NewestAnchorAdapter;
import com.ixnetor.community.util.Logger;

import java.util.List;

public class NewHouseFragment extends HomePageGridViewLayoutBaseFragment
{

    private NewestAnchorAdapter adapter = null;

    @Override
    public void requestNextPage()
    {
        Logger.logDebug("最新");
        // Asks for the page after currentPage, so page 3 when currentPage is 2, with autoLoad
        // inverted; the inherited loadMoreCallback handles the reply.
        ApiRequests.getHomePageHouse(!autoLoad, getUserId(), currentPage + 1, 50, 1, dataKey, loadMoreCallback);
    }

    @Override
    public void requestFirstPage()
    {
        //启动添加跟踪代码
        EntityTimer.Instance.startTiming(5);
        ApiRequests.getHomePageHouse(autoLoad, getUserId(), 1, 50, 1, dataKey, refreshCallback);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        gridView.requestLayout();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BaseAdapter createAdapter(List<RoomEntity> entities)
    {
        // Only the first call builds the adapter; later calls return the same instance and ignore
        // the entities argument.
        if (adapter == null) {
            adapter = new NewestAnchorAdapter(entities, getContext());
        }
        return adapter;
    }
}
