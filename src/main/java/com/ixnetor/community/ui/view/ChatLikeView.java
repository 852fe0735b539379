/*
 * Inflates the like notice and exposes its text and its reply button. The caller puts a tag on the
 * button and sets its click listener, which can read the tag back from the clicked view.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetor.community.R;

/**
 * 收到赞的提示和"回访"按钮
 */
public class ChatLikeView extends LinearLayout {

	private TextView contentView;
	private TextView replyButton;

	public ChatLikeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.view_chat_like, this);
		contentView = (TextView) findViewById(R.id.tv_like_content);
		replyButton = (TextView) findViewById(R.id.btn_reply);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public void setBtnReplayTag(Object tag) {
		replyButton.setTag(tag);
	}

	public void setOnReplayClickListener(OnClickListener listener) {
		replyButton.setOnClickListener(listener);
	}
}
