/*
 * Lists rows taken from FriendDataManager.loadFriendRows at view setup and lets each be unblocked
 * one by one. A tap on a row's button calls cancelDefriend. On success, the local friend data
 * moves the uid into the set the server returns, a SingleChatEvent is posted, and the row leaves
 * the list. The list is loaded once, so changes made elsewhere show only when the screen is opened
 * again.
 */
package com.ixnetor.community.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.db.DbBeans;
import com.ixnetor.community.entity.eventbus.SingleChatEvent;
import com.ixnetor.community.entity.netbean.CancelDefriendResp;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.ui.view.YZTitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单: 列出拉黑的用户,可逐个取消拉黑
 */
@EActivity(R.layout.activity_black_list)
public class BlackListActivity extends BaseActivity {

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;
	@ViewById(R.id.lv_black_list)
	ListView listView;
	@ViewById(R.id.tv_black_list_empty)
	TextView emptyView;

	/**
	 * Backing list of the adapter, shared by cancelBlack and BlackListAdapter; it is read and
	 * changed only on the main thread.
	 */
	private final List<DbBeans.FriendDbBean> rows = new ArrayList<>();
	private BlackListAdapter adapter;

	@AfterViews
	void initViews() {
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_black_list_title);
		rows.addAll(FriendDataManager.getInstance().loadFriendRows());
		adapter = new BlackListAdapter();
		// The empty view shows whenever rows is empty, including after the last row is unblocked.
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
	}

	void cancelBlack(final DbBeans.FriendDbBean row) {
		ApiRequests.cancelDefriend(row.uid, new MainThreadCallback<CancelDefriendResp>() {
			@Override
			public void mainThreadOnSuccess(CancelDefriendResp resp) {
				if (resp.httpRequestSuccess()) {
					// Local data is updated before the event is posted, so a listener reading
					// FriendDataManager finds the uid in its new set.
					FriendDataManager.getInstance().moveFriendToSet(row.uid, resp.setid);
					post(new SingleChatEvent(1, resp.setid));
					// Removes the row object captured when the item was bound, not a position, so
					// the right row goes even if the list has shifted since.
					rows.remove(row);
					adapter.notifyDataSetChanged();
				} else {
					resp.toastDetail();
				}
			}

			@Override
			public void mainThreadOnFail() {
				ToastUtils.showNetworkError();
			}
		});
	}

	private class BlackListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public DbBeans.FriendDbBean getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_black_list_item, parent, false);
			}
			final DbBeans.FriendDbBean row = rows.get(position);
			((TextView) convertView.findViewById(R.id.tv_black_name))
					.setText(TextHelper.isNotBlank(row.remarkName) ? row.remarkName : row.nickName);
			// The listener is set again on every bind, so a recycled view unblocks the row it now
			// shows.
			convertView.findViewById(R.id.btn_cancel_black).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelBlack(row);
				}
			});
			return convertView;
		}
	}
}
