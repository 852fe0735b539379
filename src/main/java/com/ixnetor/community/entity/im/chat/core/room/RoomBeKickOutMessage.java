/*
 * Room screen notice that a user was kicked out, carrying only that user's nickname. Its hooks do
 * not call RoomUIBaseMessage's versions, so the JSON built here holds just the nickname key.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏消息: 某人被踢出房间
 */
public class RoomBeKickOutMessage extends RoomUIBaseMessage {
  protected String nickname;

  public RoomBeKickOutMessage() {
  }

  public RoomBeKickOutMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    if (builder instanceof RoomBeKickOutMessageBuilder) {
      nickname = ((RoomBeKickOutMessageBuilder) builder).nickname;
    }
  }

  @Override
  protected void updateValueFromJson() {
    // A missing nickname reads as an empty string, not null.
    nickname = json.optString(MessageConstants.NICKNAME);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // putOpt skips a null nickname, leaving an empty object that reads back as an empty string.
    jsonObject.putOpt(MessageConstants.NICKNAME, nickname);
    return jsonObject;
  }

  public static class RoomBeKickOutMessageBuilder extends BaseBuilder {
    private String nickname;

    public RoomBeKickOutMessageBuilder() {
      msgType(MSG_TYPE_BE_KICK_OUT);
    }

    public RoomBeKickOutMessageBuilder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }
  }
}
