/*
 * Inflates an add-friend button and a block button and routes their clicks to the listener stored
 * by bind. The block button chooses cancel or add from the bound user's inBlackList flag, so its
 * action matches the label bind set. Clicks do nothing until bind supplies a listener, and the
 * block button also needs a user.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.ChatUserInfoEntity;
import com.ixnetor.community.util.RecentChatManager;

/**
 * 单聊顶部的操作条: 加好友、拉黑/取消拉黑
 */
public class ChatBlackOperationView extends LinearLayout {

	public interface OnBlackOperationListener {
		void onAddBlack();

		void onCancelBlack();

		void onAddFriend();
	}

	private TextView addFriendView;
	private TextView blackView;
	private ChatUserInfoEntity userInfo;
	private OnBlackOperationListener listener;

	public ChatBlackOperationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_chat_black_operation, this);
		addFriendView = (TextView) findViewById(R.id.tv_chat_add_friend);
		blackView = (TextView) findViewById(R.id.tv_chat_black);
		addFriendView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onAddFriend();
				}
			}
		});
		blackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either may still be null before bind runs, or after a null user was bound.
				if (listener == null || userInfo == null) {
					return;
				}
				if (userInfo.inBlackList) {
					listener.onCancelBlack();
				} else {
					listener.onAddBlack();
				}
			}
		});
	}

	/**
	 * 按聊天对象的关系显示按钮;客服会话不显示
	 */
	public void bind(ChatUserInfoEntity userInfo, OnBlackOperationListener listener) {
		this.userInfo = userInfo;
		this.listener = listener;
		if (userInfo == null || RecentChatManager.CUSTOM_SERVICE_UID.equals(userInfo.uid)) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Add friend shows only for a user who is neither a friend nor blocked. For example,
		// isFriend false with inBlackList true hides it.
		addFriendView.setVisibility(userInfo.isFriend || userInfo.inBlackList ? GONE : VISIBLE);
		blackView.setText(userInfo.inBlackList ? R.string.cancel_defriend : R.string.chat_add_black);
	}
}
