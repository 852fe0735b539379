/*
 * Carries a single-chat notice that the peer was blacklisted or released, adding one int type to
 * the recipient, content and sender fields of SingleContentMessage. The value comes either from
 * the builder in initFromBuilder or from the stored JSON in updateValueFromJson. buildJson writes
 * it back under the same key, so both paths use one field name.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑名单提示,type 0 已拉黑, 1 已解除
 */
public class SingleBlackListNotifyMessage extends SingleContentMessage {

	private int type;

	public SingleBlackListNotifyMessage() {
		super();
	}

	public SingleBlackListNotifyMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleBlackListNotifyMessageBuilder) {
			type = ((SingleBlackListNotifyMessageBuilder) builder).type;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			// A missing key gives 0, the same value as the first case in the class note.
			type = json.optInt(MessageConstants.TYPE);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		// put always writes the int, even when it is 0, so the key is present in every stored
		// message of this type.
		jsonObject.put(MessageConstants.TYPE, type);
		return jsonObject;
	}

	public int getType() {
		return type;
	}

	public static class SingleBlackListNotifyMessageBuilder extends SingleContentMessageBuilder {
		private int type;

		public SingleBlackListNotifyMessageBuilder() {
			msgType(MSG_TYPE_BLACK_LIST_NOTIFY);
		}

		public @SuppressWarnings("unchecked") <T extends SingleBlackListNotifyMessageBuilder> T type(int type) {
			this.type = type;
			return (T) this;
		}
	}
}
