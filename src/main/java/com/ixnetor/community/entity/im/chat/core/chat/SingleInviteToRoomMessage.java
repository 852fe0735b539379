/*
 * Single-chat invitation into a room, adding the room's icon, name and numeric id to the shared
 * content fields. Each of the three hooks runs the superclass step first and then handles these
 * keys, and the protected fields let SingleInviteJoinRoomMessage reuse them. The builder's setters
 * return the caller's builder type, so SingleInviteJoinRoomMessageBuilder can chain them without
 * casts.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请进入房间(宅吧)的消息: icon/name为房间图标和名称, barId为房间id
 */
public class SingleInviteToRoomMessage extends SingleContentMessage {

	protected String icon;
	protected String name;
	protected int barId;

	public SingleInviteToRoomMessage() {
		super();
	}

	public SingleInviteToRoomMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleInviteToRoomMessageBuilder) {
			SingleInviteToRoomMessageBuilder inviteBuilder = (SingleInviteToRoomMessageBuilder) builder;
			icon = inviteBuilder.icon;
			name = inviteBuilder.name;
			barId = inviteBuilder.barId;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			icon = json.optString(MessageConstants.ICON, null);
			name = json.optString(MessageConstants.NAME, null);
			// A missing room id reads as 0, while a missing icon or name stays null.
			barId = json.optInt(MessageConstants.BAR_ID);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		jsonObject.putOpt(MessageConstants.ICON, icon);
		jsonObject.putOpt(MessageConstants.NAME, name);
		// barId is always written; icon and name are omitted when null.
		jsonObject.put(MessageConstants.BAR_ID, barId);
		return jsonObject;
	}

	public String getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public int getBarId() {
		return barId;
	}

	public static class SingleInviteToRoomMessageBuilder extends SingleContentMessageBuilder {
		private String icon;
		private String name;
		private int barId;

		public SingleInviteToRoomMessageBuilder() {
			// Subclass builder constructors run this one first, so their own msgType call comes
			// afterwards.
			msgType(MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR);
		}

		public @SuppressWarnings("unchecked") <T extends SingleInviteToRoomMessageBuilder> T icon(String icon) {
			this.icon = icon;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleInviteToRoomMessageBuilder> T name(String name) {
			this.name = name;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleInviteToRoomMessageBuilder> T barId(int barId) {
			this.barId = barId;
			return (T) this;
		}
	}
}
