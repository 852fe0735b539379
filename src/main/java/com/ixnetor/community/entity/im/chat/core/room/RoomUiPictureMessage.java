/*
 * Public-screen picture message holding the uploaded picture's key, a read state, and paths to a
 * small and a large image. initFromBuilder copies the values from the builder, updateValueFromJson
 * copies them from json, and buildJson writes the same four keys after the base fields. The two
 * image paths travel under the thumbnail and object path keys rather than under their own field
 * names.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏图片消息. state is 256 while unread and 4096 once read.
 */
public class RoomUiPictureMessage extends RoomContentBaseMessage {
  protected String key;
  protected int state;
  protected String smallPicPath;
  protected String bigPicPath;

  public RoomUiPictureMessage() {
  }

  public RoomUiPictureMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    // Only a picture builder fills these; with another builder the strings stay null and state
    // stays 0.
    if (builder instanceof RoomPictureMessageBuilder) {
      RoomPictureMessageBuilder b = (RoomPictureMessageBuilder) builder;
      key = b.key;
      state = b.state;
      smallPicPath = b.smallPicPath;
      bigPicPath = b.bigPicPath;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    key = json.optString(MessageConstants.KEY);
    // A missing state reads as 0.
    state = json.optInt(MessageConstants.STATE);
    // The field names differ from the json keys: smallPicPath maps to THUMBNAIL_PATH and
    // bigPicPath to OBJECT_PATH.
    smallPicPath = json.optString(MessageConstants.THUMBNAIL_PATH);
    bigPicPath = json.optString(MessageConstants.OBJECT_PATH);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    jsonObject.putOpt(MessageConstants.KEY, key);
    // state is always written; the three strings are dropped when null.
    jsonObject.put(MessageConstants.STATE, state);
    jsonObject.putOpt(MessageConstants.THUMBNAIL_PATH, smallPicPath);
    jsonObject.putOpt(MessageConstants.OBJECT_PATH, bigPicPath);
    return jsonObject;
  }

  public static class RoomPictureMessageBuilder extends RoomContentBaseMessageBuilder {
    private String key;
    private int state;
    private String smallPicPath;
    private String bigPicPath;

    public RoomPictureMessageBuilder() {
      // Sets the type first, so every built picture message carries MSG_TYPE_PICTURE.
      msgType(MSG_TYPE_PICTURE);
    }

    @Override
    public RoomPictureMessageBuilder toUid(String toUid) {
      super.toUid(toUid);
      return this;
    }

    public RoomPictureMessageBuilder key(String key) {
      this.key = key;
      return this;
    }

    public RoomPictureMessageBuilder state(int state) {
      this.state = state;
      return this;
    }

    public RoomPictureMessageBuilder smallPicPath(String smallPicPath) {
      this.smallPicPath = smallPicPath;
      return this;
    }

    public RoomPictureMessageBuilder bigPicPath(String bigPicPath) {
      this.bigPicPath = bigPicPath;
      return this;
    }
  }
}
