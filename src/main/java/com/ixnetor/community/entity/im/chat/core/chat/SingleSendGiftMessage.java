/*
 * Single-chat gift message that adds a gift id, gift name and count to the shared content fields.
 * The fields are protected and the builder's setters return the caller's builder type, so
 * SingleGiftMessage and its builder reuse them unchanged. Values come from the builder or the
 * stored JSON after the superclass fields and are written back under the same keys.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物消息: 我送出的(SingleGiftMessage)或对方送我的,nickname为对方昵称
 */
public class SingleSendGiftMessage extends SingleContentMessage {

	protected int giftId;
	protected String giftName;
	protected int num;

	public SingleSendGiftMessage() {
		super();
	}

	public SingleSendGiftMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleSendGiftMessageBuilder) {
			SingleSendGiftMessageBuilder giftBuilder = (SingleSendGiftMessageBuilder) builder;
			giftId = giftBuilder.giftId;
			giftName = giftBuilder.giftName;
			num = giftBuilder.num;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			giftId = json.optInt(MessageConstants.GIFT_ID);
			giftName = json.optString(MessageConstants.GIFT_NAME, null);
			// A missing id or count reads as 0, and a missing name reads as null.
			num = json.optInt(MessageConstants.NUM);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		// The id and count are always written, even when 0, while a null name is left out; a
		// message built without num therefore reads back with num 0.
		jsonObject.put(MessageConstants.GIFT_ID, giftId);
		jsonObject.putOpt(MessageConstants.GIFT_NAME, giftName);
		jsonObject.put(MessageConstants.NUM, num);
		return jsonObject;
	}

	public int getGiftId() {
		return giftId;
	}

	public String getGiftName() {
		return giftName;
	}

	public int getNum() {
		return num;
	}

	public static class SingleSendGiftMessageBuilder extends SingleContentMessageBuilder {
		private int giftId;
		private String giftName;
		private int num;

		public SingleSendGiftMessageBuilder() {
			msgType(MSG_TYPE_SEND_GIFT);
		}

		public @SuppressWarnings("unchecked") <T extends SingleSendGiftMessageBuilder> T giftId(int giftId) {
			this.giftId = giftId;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleSendGiftMessageBuilder> T giftName(String giftName) {
			this.giftName = giftName;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleSendGiftMessageBuilder> T num(int num) {
			this.num = num;
			return (T) this;
		}
	}
}
