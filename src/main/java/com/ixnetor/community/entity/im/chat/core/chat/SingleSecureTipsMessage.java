/*
 * Security tip in a single chat, using only the shared content fields; its builder just sets the
 * secure-tips message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 安全提示
 */
public class SingleSecureTipsMessage extends SingleContentMessage {

	public SingleSecureTipsMessage() {
		super();
	}

	public SingleSecureTipsMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleSecureTipsMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		public SingleSecureTipsMessageBuilder() {
			msgType(MSG_TYPE_SECURE_TIPS);
		}
	}
}
