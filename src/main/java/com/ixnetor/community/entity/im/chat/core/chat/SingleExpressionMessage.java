/*
 * Single-chat message for an animated expression, adding an emoji key to the shared content
 * fields. The key is taken from the builder or the stored JSON after the superclass has filled its
 * own fields, and buildJson appends it to the superclass object.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态表情消息,emojiKey为服务器上的表情文件key
 */
public class SingleExpressionMessage extends SingleContentMessage {

	private String emojiKey;

	public SingleExpressionMessage() {
		super();
	}

	public SingleExpressionMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleExpressionMessageBuilder) {
			emojiKey = ((SingleExpressionMessageBuilder) builder).emojiKey;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			emojiKey = json.optString(MessageConstants.EMOJI, null);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		// putOpt skips a null key, so a message without one stores no EMOJI entry and reads back
		// as null.
		jsonObject.putOpt(MessageConstants.EMOJI, emojiKey);
		return jsonObject;
	}

	public String getEmojiKey() {
		return emojiKey;
	}

	public static class SingleExpressionMessageBuilder extends SingleContentMessageBuilder {
		private String emojiKey;

		public SingleExpressionMessageBuilder() {
			// Tags every message built here with the expression type.
			msgType(MSG_TYPE_EXPRESSION);
		}

		public @SuppressWarnings("unchecked") <T extends SingleExpressionMessageBuilder> T emojiKey(String emojiKey) {
			this.emojiKey = emojiKey;
			return (T) this;
		}
	}
}
