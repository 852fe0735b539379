/*
 * Lists the friend applications stored on the device, with a text view shown when the list is
 * empty, and reloads them when an event of type 3 arrives. Once the views are bound, initViews
 * registers for events, loads the first PAGE_SIZE entries into a list that the adapter also holds,
 * and clears the unread count for friend applications. onEventMainThread later refills that same
 * list object, so the adapter only needs notifyDataSetChanged.
 */
package com.ixnetor.community.ui.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.ui.adapter.FriendApplicationAdapter;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.RecentChatManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 好友申请列表(本地保存的申请,可同意)
 */
@EActivity(R.layout.activity_friend_apply)
public class FriendApplyActivity extends BaseActivity {

	/** 一次读出的申请条数 */
	static final int PAGE_SIZE = 100;

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;
	@ViewById(R.id.lv_friend_apply)
	ListView listView;
	@ViewById(R.id.tv_friend_apply_empty)
	TextView emptyView;

	/**
	 * The adapter keeps this exact list, so later reloads change its contents in place and never
	 * assign a new list.
	 */
	private List<FriendApplication> applications;
	private FriendApplicationAdapter adapter;

	@AfterViews
	void initViews() {
		// Registration comes before the adapter exists, so an event can arrive while adapter is
		// still null; the handler checks for that.
		registerEventBus();
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_friend_application_title);
		// Offset 0, at most 100 entries. Applications past the hundredth are not shown here.
		applications = FriendApplyManager.getInstance().queryFriendApplications(0, PAGE_SIZE);
		adapter = new FriendApplicationAdapter(applications);
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		// Opening this screen counts as having seen the friend applications, so their unread count
		// in the recent-chat list is cleared.
		RecentChatManager.getInstance().clearUnread(RecentChatManager.TYPE_FRIEND_APPLICATION, null);
	}

	/**
	 * 3: 申请有变化,重新读取
	 */
	public void onEventMainThread(ViewControlEventBus event) {
		// Other event types are ignored. The null check covers events that arrive before initViews
		// has built the adapter.
		if (event.getEvenType() == 3 && adapter != null) {
			// The reload is queued on the list view's message queue and runs after the current
			// event handling.
			listView.post(new Runnable() {
				@Override
				public void run() {
					// Clearing and refilling the shared list, rather than replacing it, keeps the
					// adapter pointing at the data it displays.
					applications.clear();
					applications.addAll(FriendApplyManager.getInstance().queryFriendApplications(0, PAGE_SIZE));
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
}
