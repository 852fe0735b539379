/*
 * Voice message adding a duration to the file fields of SingleObjMessage, plus a playing flag used
 * only at runtime. In all three hooks the duration follows the usual order: superclass first, then
 * its own key.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息,duration为秒
 */
public class SingleVoiceMessage extends SingleObjMessage {

	private int duration;
	/** 正在播放(不存库) */
	private volatile boolean playing;

	public SingleVoiceMessage() {
		super();
	}

	public SingleVoiceMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		if (builder instanceof SingleVoiceMessageBuilder) {
			duration = ((SingleVoiceMessageBuilder) builder).duration;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			duration = json.optInt(MessageConstants.DURATION);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		// Duration is always written, but playing is never put in the JSON, so an object rebuilt
		// from JSON starts with playing false.
		jsonObject.put(MessageConstants.DURATION, duration);
		return jsonObject;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void setPlaying(boolean playing) {
		// Unlike the setters for stored fields, this does not call setDirty, since the flag is not
		// part of the JSON.
		this.playing = playing;
	}

	public static class SingleVoiceMessageBuilder extends SingleObjMessageBuilder {
		private int duration;

		public SingleVoiceMessageBuilder() {
			msgType(MSG_TYPE_VOICE);
		}

		public @SuppressWarnings("unchecked") <T extends SingleVoiceMessageBuilder> T duration(int duration) {
			this.duration = duration;
			return (T) this;
		}
	}
}
