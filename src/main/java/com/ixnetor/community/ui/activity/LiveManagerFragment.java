/*
 * Loads the current user's live managers into a list, lets ticked ones be deleted and closes by
 * popping the back stack. setupViews must run after the four view fields are bound, because it
 * wires the adapter and both buttons and then starts the load. Every later change to the managers
 * list goes through showList, which refreshes the adapter and toggles the empty view.
 */
package com.ixnetor.community.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.netbean.RespLiveManager;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.LiveManagerAdapter;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;

import org.androidannotations.annotations.EFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 管理员列表 of the anchor's own room, over the live screen: tick managers and remove them.
 */
@EFragment(R.layout.fragment_live_manager)
public class LiveManagerFragment extends Fragment {

	protected RecyclerView managerList;
	protected TextView deleteButton;
	protected TextView closeButton;
	protected TextView emptyView;

	/**
	 * The list handed to the adapter in setupViews; it is changed only in the load callback and in
	 * deleteChecked.
	 */
	private final List<RespLiveManager.LiveManagerBean> managers = new ArrayList<>();
	private LiveManagerAdapter adapter;

	protected void setupViews() {
		adapter = new LiveManagerAdapter(managers, getContext());
		managerList.setLayoutManager(new LinearLayoutManager(getContext()));
		managerList.setAdapter(adapter);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteChecked();
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getFragmentManager() != null) {
					getFragmentManager().popBackStack();
				}
			}
		});
		loadManagers();
	}

	private void loadManagers() {
		ApiRequests.getLiveManager(UserSession.getCurrentUidInt(), new MainThreadCallback<RespLiveManager>() {
			@Override
			public void mainThreadOnSuccess(RespLiveManager result) {
				// Cleared before the result is checked, so a failed response leaves the list empty
				// rather than stale; a success with null controls also shows empty.
				managers.clear();
				if (result.httpRequestSuccess() && result.controls != null) {
					managers.addAll(result.controls);
				} else if (!result.httpRequestSuccess()) {
					result.toastDetail();
				}
				showList();
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		});
	}

	/**
	 * Asks the server to remove the ticked managers and takes them off the list.
	 */
	private void deleteChecked() {
		adapter.deleteCheckedManagers();
		// Removal goes through the iterator, because removing inside a for-each would throw
		// ConcurrentModificationException; the adapter call comes first, while the ticked rows are
		// still in the list.
		for (Iterator<RespLiveManager.LiveManagerBean> it = managers.iterator(); it.hasNext(); ) {
			if (it.next().isCheck) {
				it.remove();
			}
		}
		showList();
	}

	private void showList() {
		// Guards against a call before setupViews has built the adapter.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		emptyView.setVisibility(managers.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
