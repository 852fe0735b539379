/*
 * Gift sent by the user; it reuses every field and JSON key of SingleSendGiftMessage, and its
 * builder keeps the parent's send-gift message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 我送出的礼物(赠送成功后按送礼消息存库,读回时为SingleSendGiftMessage)
 */
public class SingleGiftMessage extends SingleSendGiftMessage {

	public SingleGiftMessage() {
		super();
	}

	public SingleGiftMessage(BaseBuilder builder) {
		super(builder);
	}

	public String getToUid() {
		return getTouid();
	}

	public static class SingleGiftMessageBuilder extends SingleSendGiftMessageBuilder {
	}
}
