/*
 * Event wrapper around one single-chat message, set once in the constructor and read only through
 * getMessage.
 */
package com.ixnetor.community.entity.eventbus;

import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;

/**
 * 新的单聊消息(收到或本地生成)
 */
public class SingleMsgEvent {
	private SingleBaseMessage message;

	public SingleMsgEvent(SingleBaseMessage message) {
		this.message = message;
	}

	public SingleBaseMessage getMessage() {
		return message;
	}
}
