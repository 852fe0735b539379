/*
 * Grid variant of the home room list. It fetches the getHomePageHouse feed at 50 rooms per page
 * and shows it with a ReviewNewestAnchorAdapter. The first page goes to houseDataRefreshCallback
 * and later pages to houseDataCallback, both from the base class.
 */
package com.ixnetor.community.ui.fragment;

import android.widget.BaseAdapter;

import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.ui.adapter.ReviewNewestAnchorAdapter;
import com.ixnetor.community.util.Logger;

import java.util.List;

public class HotHouseReviewFragment extends ReviewHomePageGridViewLayoutBaseFragment
{
    private ReviewNewestAnchorAdapter adapter2         = null;

    @Override
    public void requestNextPage()
    {
        Logger.logDebug("最新");
        ApiRequests.getHomePageHouse(!autoLoad, getUserId(), currentPage + 1, 50, 2, dataKey,houseDataCallback);
    }

    @Override
    public void requestFirstPage()
    {
        EntityTimer.Instance.startTiming(5);
        ApiRequests.getHomePageHouse(autoLoad, getUserId(), 1, 50, 2, dataKey,houseDataRefreshCallback);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Forces the grid to lay out again each time the fragment resumes.
        gridView.requestLayout();
    }

    @Override
    protected BaseAdapter createAdapter(List<RoomEntity> data)
    {
        // Created once; later calls return the same instance and ignore the data list passed in.
        if (adapter2 == null)
        {
            adapter2 = new ReviewNewestAnchorAdapter(data, getContext());
        }

        return adapter2;
    }
}
