/*
 * Notice of a received gift with no fields beyond the shared content ones; its builder only sets
 * the receive-gift message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 收到礼物的提示
 */
public class SingleReceiveGiftMessage extends SingleContentMessage {

	public SingleReceiveGiftMessage() {
		super();
	}

	public SingleReceiveGiftMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleReceiveGiftMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		public SingleReceiveGiftMessageBuilder() {
			msgType(MSG_TYPE_RECEIVE_GIFT);
		}
	}
}
