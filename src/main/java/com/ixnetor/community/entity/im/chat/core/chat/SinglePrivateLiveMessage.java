/*
 * Private-live chat message that adds a title, room id and room key to the content message it
 * extends. The three values follow the base class's cycle. They are copied from a
 * SinglePrivateLiveMessageBuilder when the builder carries no JSON, written in buildJson, and read
 * back in updateValueFromJson under the keys "title", "room_id" and "room_key".
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私密直播消息
 */
public class SinglePrivateLiveMessage extends SingleContentMessage {

	private String title;//标题
	private String roomId;//房间ID
	private String roomKey;//房间KEY
	
	public SinglePrivateLiveMessage() {
	    super();
	}

	public SinglePrivateLiveMessage(BaseBuilder builder) {
	    super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		// Any other builder type leaves all three fields null.
		if (builder instanceof SinglePrivateLiveMessageBuilder) {
			SinglePrivateLiveMessageBuilder liveBuilder = (SinglePrivateLiveMessageBuilder) builder;
			title=liveBuilder.title;
			roomId=liveBuilder.roomId;
			roomKey=liveBuilder.roomKey;
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		if (jsonObject != null) {
			// putOpt skips null values, so an unset field is left out of the payload entirely.
			jsonObject.putOpt("title", title);
			jsonObject.putOpt("room_id", roomId);
			jsonObject.putOpt("room_key", roomKey);
		}
		return jsonObject;
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		if (json != null) {
			// optString gives an empty string for a missing key, so after parsing these fields are
			// never null, even where the payload omitted them.
			title = json.optString("title");
			roomId = json.optString("room_id");
			roomKey = json.optString("room_key");
		}
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * Like the other setters here, doesn't set dirty; call setDirty so getJson rebuilds the
	 * payload.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomKey() {
		return roomKey;
	}

	public void setRoomKey(String roomKey) {
		this.roomKey = roomKey;
	}

	public static class SinglePrivateLiveMessageBuilder extends SingleContentMessageBuilder {
		
		private String title;//标题
		private String roomId;//房间ID
		private String roomKey;//房间KEY
		
		public SinglePrivateLiveMessageBuilder() {
			// Fixes the type to MSG_TYPE_PRIVATE_LIVE (17) before any setter runs.
			msgType(MSG_TYPE_PRIVATE_LIVE);
		}

		public @SuppressWarnings("unchecked")<T extends SinglePrivateLiveMessageBuilder> T title(String title) {
			this.title = title;
			return (T) this;
		}
		
		public @SuppressWarnings("unchecked") <T extends SinglePrivateLiveMessageBuilder> T roomId(String roomId) {
			this.roomId = roomId;
			return (T) this;
		}
		
		public @SuppressWarnings("unchecked") <T extends SinglePrivateLiveMessageBuilder> T roomKey(String roomKey) {
			this.roomKey = roomKey;
			return (T) this;
		}

	}

}
