/*
 * Grid page of rooms near the user. requestFirstPage asks the server for page 1 and
 * requestNextPage asks for currentPage + 1, both by the session location, current uid and
 * filterType. onClick opens a filter dialog, and onFilterSelected stores the chosen filter and
 * reloads from page 1.
 */
package com.ixnetor.community.ui.fragment;

import android.widget.BaseAdapter;

import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.LocationHelper;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.ui.adapter.NearbyAnchorAdapter;

import java.util.List;

/**
 * 附近直播
 */
public class NearByHouseFragment extends HomePageGridViewLayoutBaseFragment implements FilterNearByDialogFragment.OnFilterSelectListener{
	
	/**
	 * The field is static, so the chosen filter is shared by every instance and persists while the
	 * process lives. It starts at -1.
	 */
	private static int filterType = -1;
	private NearbyAnchorAdapter mAdapter;
	
	@Override
	public void requestNextPage() {
		Logger.logDebug("附近");
		ApiRequests.getHomePageByLocation(true, filterType, UserSession.getCurrentUid(), getUserId(), currentPage + 1, UserSession.getLocation(), dataKey, loadMoreCallback);
	}

	@Override
	public void requestFirstPage() {
		EntityTimer.Instance.startTiming(5);
		// A location listener is set before each first-page request.
		registerHomepageListener();
		ApiRequests.getHomePageByLocation(true, filterType, UserSession.getCurrentUid(), getUserId(), 1, UserSession.getLocation(), dataKey,
				refreshCallback);
	}

	@Override
	public void onResume() {
		super.onResume();
		gridView.requestLayout();
	}

	@Override
	protected BaseAdapter createAdapter(List<RoomEntity> list) {
		// The adapter is created once; list arguments passed on later calls are ignored.
		if (mAdapter == null) {
			mAdapter = new NearbyAnchorAdapter(list, getContext());
		}
		return mAdapter;
	}

	protected void registerHomepageListener() {
		LocationHelper.getInstance(getContext()).setListener(new HomepageHouseMainFragment.LocationCallback());
	}

	public void onClick() {
		FilterNearByDialogFragment dialog = FilterNearByDialogFragment.newInstance();
		dialog.setFilterListener(this);
		dialog.show(getActivity().getSupportFragmentManager(), "FilterNearByDialogFragment");
	}

	@Override
	public void onFilterSelected(int filter) {
		filterType = filter;
		// A new filter restarts paging from page 1.
		requestFirstPage();
	}
}
