/*
 * Inflates the request layout and wires its accept button. setContent tags the button with the row
 * position, which the caller's listener reads on click. showLoading and hideLoading disable the
 * button behind a spinner and then restore it.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 好友申请消息: 内容和"同意"按钮(btn_accept在内层布局里)
 */
public class ChatRequestAddFriendView extends LinearLayout {

	private TextView contentView;
	private TextView acceptButton;
	private ProgressBar loadingView;

	public ChatRequestAddFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_chat_request_add_friend, this);
		contentView = (TextView) findViewById(R.id.tv_request_content);
		acceptButton = (TextView) findViewById(R.id.btn_accept);
		loadingView = (ProgressBar) findViewById(R.id.pb_accept_loading);
	}

	/** 申请内容;position用于点击"同意"时找到消息 */
	public void setContent(String content, int position) {
		contentView.setText(content);
		// Autoboxed to Integer; a listener gets it back with the clicked view's getTag.
		acceptButton.setTag(position);
	}

	public void setOnAcceptClickListener(OnClickListener listener) {
		acceptButton.setOnClickListener(listener);
	}

	public void showLoading() {
		acceptButton.setEnabled(false);
		loadingView.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		acceptButton.setEnabled(true);
		loadingView.setVisibility(View.GONE);
	}
}
