/*
 * Base for single-chat messages that name a recipient uid and carry text content plus the sender's
 * nickname and face. Subclasses override initFromBuilder, updateValueFromJson and buildJson, and
 * each override calls the version here first and then handles its own keys. So the four shared
 * fields are filled or written before any subclass field. The nested builder collects the same
 * four values, and its setters return the caller's builder type through an unchecked cast, so
 * calls chain across subclass builders.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带接收者、内容和发送者资料的单聊消息
 */
public abstract class SingleContentMessage extends SingleBaseMessage {

	protected String touid;
	protected String content;
	protected String nickname;
	protected String face;

	public SingleContentMessage() {
		super();
	}

	public SingleContentMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		// A builder of another type leaves all four fields null.
		if (builder instanceof SingleContentMessageBuilder) {
			SingleContentMessageBuilder contentBuilder = (SingleContentMessageBuilder) builder;
			touid = contentBuilder.touid;
			content = contentBuilder.content;
			nickname = contentBuilder.nickname;
			face = contentBuilder.face;
		}
	}

	@Override
	protected void updateValueFromJson() {
		if (json != null) {
			// Missing keys give null rather than an empty string. This matches buildJson, which
			// omits null fields, so a null value survives a write and a read.
			touid = json.optString(MessageConstants.TO_UID, null);
			content = json.optString(MessageConstants.CONTENT, null);
			nickname = json.optString(MessageConstants.NICKNAME, null);
			face = json.optString(MessageConstants.FACE, null);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		// Starts a new object on every call and adds nothing from the superclass; subclasses
		// append their keys to the object returned here.
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt(MessageConstants.TO_UID, touid);
		jsonObject.putOpt(MessageConstants.CONTENT, content);
		jsonObject.putOpt(MessageConstants.NICKNAME, nickname);
		jsonObject.putOpt(MessageConstants.FACE, face);
		return jsonObject;
	}

	public String getTouid() {
		return touid;
	}

	public String getContent() {
		return content;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFace() {
		return face;
	}

	public static class SingleContentMessageBuilder extends BaseBuilder {
		private String touid;
		private String content;
		private String nickname;
		private String face;

		public @SuppressWarnings("unchecked") <T extends SingleContentMessage.SingleContentMessageBuilder> T touid(String touid) {
			this.touid = touid;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleContentMessage.SingleContentMessageBuilder> T content(String content) {
			this.content = content;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleContentMessage.SingleContentMessageBuilder> T nickname(String nickname) {
			this.nickname = nickname;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleContentMessage.SingleContentMessageBuilder> T face(String face) {
			this.face = face;
			return (T) this;
		}
	}
}
