/*
 * Friendship level-up notice built on the text message; its builder's constructor runs after the
 * text builder's, so its msgType call comes last.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

/**
 * 好友关系升级的提示
 */
public class SingleRelaShipLevelUpMessage extends SingleTextMessage {

	public SingleRelaShipLevelUpMessage() {
		super();
	}

	public SingleRelaShipLevelUpMessage(BaseBuilder builder) {
		super(builder);
	}

	public static class SingleRelaShipLevelUpMessageBuilder extends SingleTextMessage.SingleTextMessageBuilder {
		public SingleRelaShipLevelUpMessageBuilder() {
			msgType(MSG_TYPE_FRIEND_RELA_SHIP);
		}
	}
}
