/*
 * Single-chat red packet message holding a kind, a claim state, a packet id, an optional pass
 * phrase and an amount on top of the shared content fields. Values come from the builder or the
 * stored JSON and are written back by buildJson under the same keys. state and bId are the only
 * fields with setters, so they are the only ones here that can change after construction, and each
 * of those setters calls setDirty.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包消息
 * type: 1 普通红包, 2 口令红包, 3 我的红包被对方抢到, 4 我抢到对方的红包
 * state: 0 未领, 1 已领(我抢到), 2 已被领
 */
public class SingleHongBaoMessage extends SingleContentMessage {

	private int type;
	private int state;
	private String bId;
	private String command;
	private float coin;

	public SingleHongBaoMessage() {
		super();
	}

	public SingleHongBaoMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleHongBaoMessageBuilder) {
			SingleHongBaoMessageBuilder hongBaoBuilder = (SingleHongBaoMessageBuilder) builder;
			type = hongBaoBuilder.type;
			state = hongBaoBuilder.state;
			bId = hongBaoBuilder.bId;
			command = hongBaoBuilder.command;
			coin = hongBaoBuilder.coin;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			type = json.optInt(MessageConstants.TYPE);
			state = json.optInt(MessageConstants.STATE);
			bId = json.optString(MessageConstants.B_ID, null);
			command = json.optString(MessageConstants.COMMAND, null);
			// The amount passes through double in JSON. optDouble returns a double, or 0 when the
			// key is missing, which is narrowed to float, and buildJson widens it again, so 1.5 is
			// stored as 1.5 and read back as 1.5f.
			coin = (float) json.optDouble(MessageConstants.COIN, 0);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		// type and state are always written, even when 0, while bId and command are left out when
		// null.
		jsonObject.put(MessageConstants.TYPE, type);
		jsonObject.put(MessageConstants.STATE, state);
		jsonObject.putOpt(MessageConstants.B_ID, bId);
		jsonObject.putOpt(MessageConstants.COMMAND, command);
		jsonObject.put(MessageConstants.COIN, (double) coin);
		return jsonObject;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	/**
	 * Calls setDirty after storing, so the new state is flagged as a change to this message.
	 */
	public void setState(int state) {
		this.state = state;
		setDirty();
	}

	public String getbId() {
		return bId;
	}

	public void setbId(String bId) {
		this.bId = bId;
		setDirty();
	}

	public String getCommand() {
		return command;
	}

	public float getCoin() {
		return coin;
	}

	public static class SingleHongBaoMessageBuilder extends SingleContentMessageBuilder {
		private int type;
		private int state;
		private String bId;
		private String command;
		private float coin;

		public SingleHongBaoMessageBuilder() {
			msgType(MSG_TYPE_HONG_BAO);
		}

		public @SuppressWarnings("unchecked") <T extends SingleHongBaoMessageBuilder> T type(int type) {
			this.type = type;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleHongBaoMessageBuilder> T state(int state) {
			this.state = state;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleHongBaoMessageBuilder> T bId(String bId) {
			this.bId = bId;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleHongBaoMessageBuilder> T command(String command) {
			this.command = command;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleHongBaoMessageBuilder> T coin(float coin) {
			this.coin = coin;
			return (T) this;
		}
	}
}
