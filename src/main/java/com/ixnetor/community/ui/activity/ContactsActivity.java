/*
 * Shows the phone contacts that ContactHelper holds and keeps the list fresh. The cached list is
 * shown at once, a ContactSyncTask runs on its own thread, and each ValueHolder event carrying
 * SYNC_CONTACTS_OK reloads the list from ContactHelper. Each row offers an add button that opens
 * the friend-verify screen for that contact's uid.
 */
package com.ixnetor.community.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.ValueHolder;
import com.ixnetor.community.entity.EventType;
import com.ixnetor.community.entity.yzcontacts.ContactEntity;
import com.ixnetor.community.helper.ContactHelper;
import com.ixnetor.community.service.ContactSyncTask;
import com.ixnetor.community.ui.view.YZTitleBar;
import com.ixnetor.community.util.TextHelper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机通讯录好友: 上传号码比对后列出已注册的联系人,可加为好友
 * 联系人state: 0 未注册, 1 已注册, 2 已是好友
 */
@EActivity(R.layout.activity_contacts)
public class ContactsActivity extends BaseActivity {

	@ViewById(R.id.yzTitleBar)
	YZTitleBar yzTitleBar;
	@ViewById(R.id.lv_contacts)
	ListView listView;
	@ViewById(R.id.tv_contacts_empty)
	TextView emptyView;

	private final List<ContactEntity> contacts = new ArrayList<>();
	private ContactsAdapter adapter;

	@AfterViews
	void initViews() {
		// Registered before the sync thread starts, so its completion event cannot arrive before
		// this screen listens for it.
		registerEventBus();
		((TextView) yzTitleBar.getTitleView()).setText(R.string.chat_contacts_title);
		adapter = new ContactsAdapter();
		listView.setEmptyView(emptyView);
		listView.setAdapter(adapter);
		showContacts();
		new Thread(new ContactSyncTask(this)).start();
	}

	private void showContacts() {
		// The list is rebuilt from ContactHelper each time, not merged, so a reload does not
		// append to the old rows.
		contacts.clear();
		List<ContactEntity> synced = ContactHelper.getInstance().getContacts();
		// A null list from ContactHelper just leaves the list empty, so the empty view shows.
		if (synced != null) {
			contacts.addAll(synced);
		}
		adapter.notifyDataSetChanged();
	}

	public void onEventMainThread(ValueHolder holder) {
		if (holder.getValue() == EventType.SYNC_CONTACTS_OK) {
			showContacts();
		}
	}

	private class ContactsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return contacts.size();
		}

		@Override
		public ContactEntity getItem(int position) {
			return contacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.view_contact_item, parent, false);
			}
			final ContactEntity contact = contacts.get(position);
			((TextView) convertView.findViewById(R.id.tv_contact_name)).setText(contact.getName());
			TextView nicknameView = (TextView) convertView.findViewById(R.id.tv_contact_nickname);
			nicknameView.setText(TextHelper.emptyIfBlank(contact.getNickname()));
			TextView actionView = (TextView) convertView.findViewById(R.id.btn_contact_add);
			boolean registered = TextHelper.isNotBlank(contact.getUid());
			// The button shows only for a contact with a non-blank uid whose state is not 2. With
			// the header's states, a registered contact who is not yet a friend (state 1) gets it.
			// An unregistered contact with no uid does not, and neither does an existing friend.
			actionView.setVisibility(registered && contact.getState() != 2 ? View.VISIBLE : View.GONE);
			actionView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AddFriendVerifyInfoAct_.intent(ContactsActivity.this).uid(contact.getUid()).start();
				}
			});
			return convertView;
		}
	}
}
