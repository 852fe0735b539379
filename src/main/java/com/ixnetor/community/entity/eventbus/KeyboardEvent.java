/*
 * Event object holding one flag, true while the soft keyboard shows.
 */
package com.ixnetor.community.entity.eventbus;

/**
 * 软键盘显示/隐藏
 */
public class KeyboardEvent {
	public boolean keyboardShowing;

	public KeyboardEvent(boolean keyboardShowing) {
		this.keyboardShowing = keyboardShowing;
	}
}
