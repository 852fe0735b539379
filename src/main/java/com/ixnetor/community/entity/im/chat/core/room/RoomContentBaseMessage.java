/*
 * Base for room screen messages sent by a user, holding nickname, face, target uid and sex.
 * Subclasses such as RoomActionMessage call these hooks first and then add their own keys. These
 * hooks do not call RoomUIBaseMessage's versions, so the JSON starts with only these four keys.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏上由某个用户发出的消息: carries the sender's nickname, face and sex and the target uid.
 */
public abstract class RoomContentBaseMessage extends RoomUIBaseMessage {
  protected String nickname;
  protected String face;
  protected String toUid;
  protected int sex;

  public RoomContentBaseMessage() {
  }

  public RoomContentBaseMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    if (builder instanceof RoomContentBaseMessageBuilder) {
      RoomContentBaseMessageBuilder b = (RoomContentBaseMessageBuilder) builder;
      nickname = b.nickname;
      face = b.face;
      toUid = b.toUid;
      sex = b.sex;
    }
  }

  @Override
  protected void updateValueFromJson() {
    // The strings read as empty, not null, when their keys are missing, and sex reads as 0; the
    // single-chat classes use null fallbacks instead.
    nickname = json.optString(MessageConstants.NICKNAME);
    face = json.optString(MessageConstants.FACE);
    toUid = json.optString(MessageConstants.TO_UID);
    sex = json.optInt(MessageConstants.SEX);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.putOpt(MessageConstants.NICKNAME, nickname);
    jsonObject.putOpt(MessageConstants.FACE, face);
    jsonObject.putOpt(MessageConstants.TO_UID, toUid);
    // sex is always written, while a null nickname, face or uid is omitted and reads back as an
    // empty string.
    jsonObject.put(MessageConstants.SEX, sex);
    return jsonObject;
  }

  /**
   * Sets no message type, and its setters return this base type rather than the caller's.
   */
  public static class RoomContentBaseMessageBuilder extends BaseBuilder {
    private String nickname;
    private String face;
    private String toUid;
    private int sex;

    public RoomContentBaseMessageBuilder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public RoomContentBaseMessageBuilder face(String face) {
      this.face = face;
      return this;
    }

    public RoomContentBaseMessageBuilder toUid(String toUid) {
      this.toUid = toUid;
      return this;
    }

    public RoomContentBaseMessageBuilder sex(int sex) {
      this.sex = sex;
      return this;
    }
  }
}
