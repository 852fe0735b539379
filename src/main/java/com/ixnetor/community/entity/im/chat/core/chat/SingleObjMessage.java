/*
 * Base for single-chat messages that carry a file, such as an image or voice clip. The file path,
 * thumbnail path, server key and a state int live in a shared ObjectState, while md5 has its own
 * field. All five are filled from the builder or from stored JSON after the superclass fields, and
 * buildJson writes them after the superclass keys. The getters and setters go through objectState,
 * and every setter calls setDirty after the change.
 */
package com.ixnetor.community.entity.im.chat.core.chat;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.ObjectState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带文件(图片、语音)的单聊消息,文件状态存在objectState里并写进json
 */
public abstract class SingleObjMessage extends SingleContentMessage {

	/** 在父类构造中(initFromBuilder/updateValueFromJson)就要用到,所以不能用字段初始化 */
	protected ObjectState objectState;
	protected String md5;

	public SingleObjMessage() {
		super();
		// The holder is created after super() returns, so the getters find an object even when no
		// JSON or builder has filled it.
		objectState = new ObjectState();
	}

	public SingleObjMessage(BaseBuilder builder) {
		super(builder);
	}

	@Override
	protected void initFromBuilder(BaseBuilder builder) {
		super.initFromBuilder(builder);
		// A fresh holder is made even for a builder of another type, leaving its fields at
		// ObjectState's defaults.
		objectState = new ObjectState();
		if (builder instanceof SingleObjMessageBuilder) {
			SingleObjMessageBuilder objBuilder = (SingleObjMessageBuilder) builder;
			objectState.objectPath = objBuilder.objectPath;
			objectState.thumbnailPath = objBuilder.thumbnailPath;
			// The builder's objKey is stored in the holder's imgkey field, which buildJson writes
			// under OBJKEY.
			objectState.imgkey = objBuilder.objKey;
			objectState.state = objBuilder.state;
			md5 = objBuilder.md5;
		}
	}

	@Override
	protected void updateValueFromJson() {
		super.updateValueFromJson();
		// Replaces any earlier holder, so reading JSON again discards the previous file state
		// instead of merging with it.
		objectState = new ObjectState();
		if (json != null) {
			objectState.objectPath = json.optString(MessageConstants.OBJECT_PATH, null);
			objectState.thumbnailPath = json.optString(MessageConstants.THUMBNAIL_PATH, null);
			objectState.imgkey = json.optString(MessageConstants.OBJKEY, null);
			objectState.state = json.optInt(MessageConstants.STATE);
			md5 = json.optString(MessageConstants.MD5, null);
		}
	}

	@Override
	protected JSONObject buildJson() throws JSONException {
		JSONObject jsonObject = super.buildJson();
		jsonObject.putOpt(MessageConstants.OBJECT_PATH, objectState.objectPath);
		jsonObject.putOpt(MessageConstants.THUMBNAIL_PATH, objectState.thumbnailPath);
		jsonObject.putOpt(MessageConstants.OBJKEY, objectState.imgkey);
		// state is written even when 0; the string fields and md5 are left out when null.
		jsonObject.put(MessageConstants.STATE, objectState.state);
		jsonObject.putOpt(MessageConstants.MD5, md5);
		return jsonObject;
	}

	public ObjectState getObjectState() {
		return objectState;
	}

	/**
	 * These accessors read objectState directly, so they rely on one of the paths above having
	 * created it.
	 */
	public int getState() {
		return objectState.state;
	}

	public void setState(int state) {
		objectState.state = state;
		setDirty();
	}

	public String getObjectPath() {
		return objectState.objectPath;
	}

	public String getThumbnailPath() {
		return objectState.thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		objectState.thumbnailPath = thumbnailPath;
		setDirty();
	}

	public String getObjKey() {
		return objectState.imgkey;
	}

	public void setObjKey(String objKey) {
		objectState.imgkey = objKey;
		setDirty();
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
		setDirty();
	}

	public static class SingleObjMessageBuilder extends SingleContentMessage.SingleContentMessageBuilder {
		private String objectPath;
		private String thumbnailPath;
		private String objKey;
		private int state;
		private String md5;

		public @SuppressWarnings("unchecked") <T extends SingleObjMessageBuilder> T objectPath(String objectPath) {
			this.objectPath = objectPath;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleObjMessageBuilder> T thumbnailPath(String thumbnailPath) {
			this.thumbnailPath = thumbnailPath;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleObjMessageBuilder> T objKey(String objKey) {
			this.objKey = objKey;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleObjMessageBuilder> T state(int state) {
			this.state = state;
			return (T) this;
		}

		public @SuppressWarnings("unchecked") <T extends SingleObjMessageBuilder> T md5(String md5) {
			this.md5 = md5;
			return (T) this;
		}
	}
}
