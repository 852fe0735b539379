/*
 * A FrameLayout with only the two standard constructors; it adds no sizing or behaviour of its
 * own.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 聊天底部面板的内容区,放图片/表情面板;高度固定为键盘的常见高度
 */
public class ChatPannelContentView extends FrameLayout {

	public ChatPannelContentView(Context context) {
		super(context);
	}

	public ChatPannelContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
