/*
 * Room invitation that asks to join as a member, identical in fields and JSON to
 * SingleInviteToRoomMessage except for its message type.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 邀请加入房间(宅吧成员)的消息,点击后先申请加入
 */
public class SingleInviteJoinRoomMessage extends SingleInviteToRoomMessage {

	public SingleInviteJoinRoomMessage() {
		super();
	}

	public SingleInviteJoinRoomMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleInviteJoinRoomMessageBuilder extends SingleInviteToRoomMessageBuilder {
		public SingleInviteJoinRoomMessageBuilder() {
			msgType(MSG_TYPE_INVITE_JOIN_ZHAI_BAR);
		}
	}
}
