/*
 * Plain text chat message using only the shared content fields; its builder passes the literal 1
 * as the message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 文字消息
 */
public class SingleTextMessage extends SingleContentMessage {

	public SingleTextMessage() {
		super();
	}

	public SingleTextMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleTextMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		public SingleTextMessageBuilder() {
			msgType(1);
		}
	}
}
