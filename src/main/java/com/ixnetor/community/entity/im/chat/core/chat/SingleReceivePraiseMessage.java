/*
 * Notice of a received like, with only the shared content fields; the builder's one job is setting
 * the receive-praise message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 收到赞的提示
 */
public class SingleReceivePraiseMessage extends SingleContentMessage {

	public SingleReceivePraiseMessage() {
		super();
	}

	public SingleReceivePraiseMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleReceivePraiseMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		public SingleReceivePraiseMessageBuilder() {
			msgType(MSG_TYPE_RECEIVE_PRAISE);
		}
	}
}
