/*
 * Friend request notice that adds nothing to the shared content fields; its builder exists only to
 * set the request-add-friend message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 请求添加好友的提示
 */
public class SingleRequestAddFriendMessage extends SingleContentMessage {

	public SingleRequestAddFriendMessage() {
		super();
	}

	public SingleRequestAddFriendMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleRequestAddFriendMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		public SingleRequestAddFriendMessageBuilder() {
			msgType(MSG_TYPE_REQUEST_ADD_FRIEND);
		}
	}
}
