/*
 * A hot-list home tab that requests pages from the same endpoint with category argument 4 and page
 * size 50, creating a new callback object for each request.
 */
package com.ixnetor.community.ui.fragment;

import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.util.Logger;

public class NightShowFragment extends HomePageHotBaseFragment
{

	@Override
	public void requestNextPage()
	{
		Logger.logDebug("夜场");
		ApiRequests.getHomePageHouse(!autoLoad, getUserId(), currentPage + 1, 50, 4, dataKey, new LoadMoreCallback());
	}

	@Override
	public void requestFirstPage()
	{
		ApiRequests.getHomePageHouse(autoLoad, getUserId(), 1, 50, 4, dataKey, new RoomsCallback());
	}

}
