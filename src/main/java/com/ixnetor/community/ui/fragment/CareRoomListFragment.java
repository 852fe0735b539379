/*
 * Lists family rooms for the user id passed at creation. Pages are fetched 50 at a time, and
 * pull-to-refresh is turned off once the activity exists.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.util.Logger;

public class CareRoomListFragment extends HomePageHotBaseFragment {
	private String userId;

	public static CareRoomListFragment newInstance(String userId) {

		CareRoomListFragment fragment = new CareRoomListFragment();
		Bundle args = new Bundle();
		args.putString("userID", userId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			userId = getArguments().getString("userID");
		}
		// Clears the dataKey inherited from the base class.
		dataKey = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void requestNextPage() {
		Logger.logDebug("热门");
		// Asks for the page after currentPage. LoadMoreCallback handles the reply, while
		// RoomsCallback handles the first page.
		ApiRequests.getFamilyHouseList(userId, currentPage + 1, 50, new LoadMoreCallback());
	}

	@Override
	public void requestFirstPage() {
		ApiRequests.getFamilyHouseList(userId, 1, 50, new RoomsCallback());
	}
}
