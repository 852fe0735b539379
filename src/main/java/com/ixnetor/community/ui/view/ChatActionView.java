/*
 * An ImageView with only the two-argument constructor; setPlayImage sets its picture from a
 * drawable resource.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 聊天中的动作消息,显示一个播放图标
 */
public class ChatActionView extends ImageView {

	public ChatActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayImage(int resId) {
		setImageResource(resId);
	}
}
