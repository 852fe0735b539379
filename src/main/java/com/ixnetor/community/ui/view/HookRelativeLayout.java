/*
 * Hands every touch event to an optional hook listener before normal dispatch.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 在分发触摸事件前先交给钩子监听(不拦截事件)
 */
public class HookRelativeLayout extends RelativeLayout {

	private OnTouchListener hookTouchListener;

	public HookRelativeLayout(Context context) {
		super(context);
	}

	public HookRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHookTouchListener(OnTouchListener listener) {
		hookTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (hookTouchListener != null) {
			// The hook's return value is ignored, so it never consumes the event; children still
			// receive it.
			hookTouchListener.onTouch(this, ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
