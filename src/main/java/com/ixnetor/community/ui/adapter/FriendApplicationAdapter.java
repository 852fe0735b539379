/*
 * Lists friend requests and related notices with unread entries first, a divider row counting
 * them, then read entries, and lets the user accept a pending request from a row button. rebuild
 * regroups the caller's list in place; it runs on construction and before every
 * notifyDataSetChanged, so any refresh reorders the data. A button click starts a server request
 * whose callback updates the entry's read and access states, saves it through FriendApplyManager
 * and refreshes the adapter, which regroups again.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.base.BaseEntity.*;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.view.FaceImageView;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.DialogUtils;
import com.ixnetor.community.util.FriendApplyManager;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 好友消息列表 adapter
 */
public class FriendApplicationAdapter extends BaseAdapter
{

	/**
	 * Holds the caller's list itself, not a copy; rebuild clears and refills this same object, so
	 * the caller sees the regrouped order and the inserted divider.
	 */
	private List<FriendApplication>					applications		= new ArrayList<>();

	protected List<FriendApplication>				unreadApplications	= new ArrayList<>();
	protected List<FriendApplication>				readApplications	= new ArrayList<>();
	private ItemHolder holder = null;

	public FriendApplicationAdapter(List<FriendApplication> list)
	{
		applications = list;
		rebuild();
	}

	@Override
	public int getCount()
	{
		return applications == null ? 0 : applications.size();
	}

	@Override
	public Object getItem(int position)
	{
		return applications.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	protected void rebuild()
	{
		unreadApplications.clear();
		readApplications.clear();
		List<FriendApplication> unreadCopy = new ArrayList<>();
		List<FriendApplication> readCopy = new ArrayList<>();

		for (FriendApplication msg : applications)
		{
			// Null entries are dropped, and dividers left by an earlier rebuild are skipped so
			// repeated rebuilds never stack them.
			if (msg != null)
			{
				/* 分隔行，跳过不处理 */
				if(msg.type == -1)
					continue;

				// Entries with readState 0 count as unread and any other value as read, so each
				// non-null, non-divider entry lands in exactly one group.
				if (msg.readState == 0)
				{
					unreadApplications.add(msg);
					unreadCopy.add(msg);
				}
				else
				{
					readApplications.add(msg);
					readCopy.add(msg);
				}
			}
		}
		// Walks the unread snapshot by index and, where the snapshot entry has type 0, takes the
		// entry at index i of the unread group and inserts it at the front; the stable time sort
		// below keeps this order only among entries with equal time.
		for (int i = 0; i < unreadCopy.size(); i++)
		{
			if (unreadCopy.get(i).type == 0)
			{
				unreadApplications.add(0 , unreadApplications.remove(i));
			}
		}
		// Likewise moves the entry at index i to the end of the read group when the snapshot entry
		// at i has accessState 0; the time sort below again decides the final order except for
		// ties.
		for (int i = 0; i < readCopy.size(); i++)
		{
			if (readCopy.get(i).accessState == 0)
			{
				readApplications.add(readApplications.remove(i));
			}
		}
		sortByTime(unreadApplications);
		sortByTime(readApplications);
		unreadCopy.clear();
		readCopy.clear();
		// The list is rebuilt as unread entries, one new divider only if at least one entry is
		// unread, then read entries; for example 2 unread and 3 read give 6 rows with the divider
		// at position 2.
		applications.clear();
		if (unreadApplications.size() > 0)
		{
			applications.addAll(unreadApplications);
			FriendApplication divider = new FriendApplication();
			divider.type = -1;
			applications.add(divider);
		}
		applications.addAll(readApplications);
	}

	@Override
	public void notifyDataSetChanged()
	{
		// Regrouping first means the row count and order the ListView reads after this call
		// already reflect changed states.
		rebuild();
		super.notifyDataSetChanged();
	}

	private void sortByTime(List<FriendApplication> applications)
	{
		Collections.sort(applications , new Comparator<FriendApplication>() {
			@Override
			public int compare(FriendApplication lhs, FriendApplication rhs) {
				return compareTime(lhs , rhs);
			}
			public int compareTime(FriendApplication sender , FriendApplication right)
			{
				// Arguments are reversed so larger time values come first, giving newest-first
				// order; Long.compare avoids the overflow a subtraction could hit.
				return Long.compare(right.time, sender.time);
			}
		});
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_item_friend_notity, null);

			holder = new ItemHolder();
			holder.face = (FaceImageView) convertView.findViewById(R.id.face_imageview);
			holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.actionButton = (TextView) convertView.findViewById(R.id.btn_add_or_accept_btn);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item_content);
			holder.dividerLayout = (FrameLayout) convertView.findViewById(R.id.fl_item_divider);
			holder.dividerCount = (TextView) convertView.findViewById(R.id.tv_item_divier_count);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ItemHolder) convertView.getTag();
		}
		FriendApplication msg = applications.get(position);
		// A new listener is bound on every call so a click acts on the entry now at this position
		// and this row's holder, even for a recycled view.
		holder.actionButton.setOnClickListener(new ActionClickListener(msg, holder));
		// Hides any spinner left from a request started on this recycled row; the refresh after a
		// callback therefore removes it.
		holder.progressBar.setVisibility(View.GONE);
		if (msg.type == -1)
		{
			holder.contentLayout.setVisibility(View.GONE);
			holder.dividerLayout.setVisibility(View.VISIBLE);
			holder.dividerCount.setText(YzApplication.context.getString(R.string.the_above) + unreadApplications.size() + YzApplication.context.getString(R.string.untreated_message));
		}
		else
		{
			holder.dividerLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.VISIBLE);
			ImageLoadHelper.displayFixedSizeImage(holder.face, UiUtils.resolveImageUrlIfNeeded(msg.friend.faceImg), msg.friend.sex);
			ImageLoadHelper.displayImage(UiUtils.resolvePicUrl(msg.friend.faceImg), holder.face, msg.friend.sex , DensityUtil2.dpToPx(YzApplication.context, 50.0F), DensityUtil2.dpToPx(YzApplication.context, 50.0F));
			holder.nickname.setText(msg.friend.nickName);
			holder.subtitle.setText(TextHelper.emptyIfBlank(msg.reason));
			// Unread type 1 entries get an active white-text button; other unread entries are
			// marked read and saved the first time they are drawn, but stay in the unread group
			// until the next rebuild.
			if (msg.readState == 0)
			{
				holder.actionButton.setBackgroundDrawable(null);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.actionButton.setTextColor(parent.getResources().getColor(R.color.white));
				if (msg.type == 1)
				{
					holder.actionButton.setText(R.string.take_in);
					holder.actionButton.setBackgroundResource(R.drawable.shape_list_item_button);
				}
				else
				{
					msg.readState = 1;
					holder.actionButton.setVisibility(View.GONE);
					FriendApplyManager.getInstance().saveFriendApplication(msg);
				}
			}
			else
			{
				// For read type 1 entries the gray button only reports status: accessState 1 reads
				// accepted, any other value expired.
				if (msg.type == 1)
				{
					holder.actionButton.setBackgroundDrawable(null);
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setTextColor(parent.getResources().getColor(R.color.gray5_color));
					if (msg.accessState == 1)
					{
						holder.actionButton.setText(R.string.accepted);
					}
					else
					{
						holder.actionButton.setText(R.string.expired);
					}
				}
				else
				{
					holder.actionButton.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	private class ItemHolder
	{
		FaceImageView	face;
		TextView		nickname;
		TextView		actionButton;
		TextView		dividerCount;
		TextView		subtitle;
		FrameLayout		dividerLayout;
		ProgressBar		progressBar;
		RelativeLayout	contentLayout;
	}

	private class ActionClickListener implements View.OnClickListener
	{
		private FriendApplication msg;
		private ItemHolder			holder;

		public ActionClickListener(FriendApplication msg, ItemHolder holder)
		{
			this.msg = msg;
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_add_or_accept_btn:
					// Only a type 1 request that is not yet accepted and has a sender triggers a
					// request; otherwise the click does nothing.
					if (msg.type == 1 && msg.accessState == 0 && msg.friend != null)
					{
						if (msg.friend.uid.equals(UserSession.getCurrentUid()))
						{
							ToastUtils.showToast(YzApplication.context.getString(R.string.unable_add_oneself_friend));
						}
						else
						{
							holder.progressBar.setVisibility(View.VISIBLE);
							// The spinner shown here stays until the row is drawn again, which the
							// refresh in markAccepted, markRejected and mainThreadOnFail causes.
							ApiRequests.handleFriendApply(msg.friend.uid, "", "", "", new AddFriendCallback(msg, v.getContext()));
						}
					}
					break;
			}
		}
	}

	private class AddFriendCallback extends MainThreadCallback
	{
		private FriendApplication msg;
		private Context				context;

		@Override
		public void mainThreadOnSuccess(Object obj)
		{
			handleResult((ServerResult) obj);
		}

		public AddFriendCallback(FriendApplication msg, Context context)
		{
			this.msg = msg;
			this.context = context;
		}

		/**
		 * Success adds the sender as a new friend and marks the entry accepted; code -5002
		 * (already friends) also marks it accepted, -5003 marks it read but not accepted, which
		 * getView shows as expired, and any other code only shows a failure dialog.
		 */
		public void handleResult(ServerResult result)
		{
			if (result.httpRequestSuccess())
			{
                if(msg!=null && msg.friend!=null){
                    Friend friend = msg.friend;
                    friend.setId = Friend.SET_ID_NEW_FRIEND;
                    FriendDataManager.getInstance().addFriend(friend);
                    markAccepted();
                }
                else{
                    Logger.logError("Friend is null, Please fix me!");
                    onFailure(new RuntimeException("Friend is null, Please fix me!"));
                }
			}
			else if (result.code == -5002)
			{
				// The context comes from the clicked view and must be a BaseActivity, or this cast
				// throws.
				DialogUtils.showSadDialog((BaseActivity) context, context.getString(R.string.already_friends));
				markAccepted();
			}
			else if (result.code == -5003)
			{
				DialogUtils.showSadDialog((BaseActivity) context, context.getString(R.string.expired));
				markRejected();
			}
			else
			{
				DialogUtils.showSadDialog((BaseActivity) context, context.getString(R.string.add_friends_failed));
			}
		}

		@Override
		public void mainThreadOnFail()
		{
			DialogUtils.showSadDialog((BaseActivity) context, context.getString(R.string.add_friends_failed));
			FriendApplicationAdapter.this.notifyDataSetChanged();
		}

		private void markAccepted()
		{
			msg.readState = 1;
			msg.accessState = 1;
			FriendApplyManager.getInstance().saveFriendApplication(msg);
			FriendApplicationAdapter.this.notifyDataSetChanged();
		}

		private void markRejected()
		{
			msg.readState = 1;
			msg.accessState = 0;
			FriendApplyManager.getInstance().saveFriendApplication(msg);
			FriendApplicationAdapter.this.notifyDataSetChanged();
		}
	}
}
