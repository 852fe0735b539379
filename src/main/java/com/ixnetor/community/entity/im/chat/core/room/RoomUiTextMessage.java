/*
 * Public-screen text message that adds the text and an optional addressee nickname to the content
 * base message. The values are copied from the text builder or read from json, and buildJson
 * writes them back.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏文字消息
 */
public class RoomUiTextMessage extends RoomContentBaseMessage {
  /**
   * A key defined in this class, used for both reading and writing, where the other keys come from
   * MessageConstants.
   */
  private static final String TO_NICKNAME = "to_nickname";
  protected String msg;
  protected String toNickname;

  public RoomUiTextMessage() {
  }

  public RoomUiTextMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    if (builder instanceof RoomTextMessageBuilder) {
      msg = ((RoomTextMessageBuilder) builder).msg;
      toNickname = ((RoomTextMessageBuilder) builder).toNickname;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    msg = json.optString(MessageConstants.MSG);
    // An absent key yields an empty string, so null only appears on messages built without a
    // nickname.
    toNickname = json.optString(TO_NICKNAME);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    jsonObject.putOpt(MessageConstants.MSG, msg);
    // Left out of the json when toNickname is null.
    jsonObject.putOpt(TO_NICKNAME, toNickname);
    return jsonObject;
  }

  public static class RoomTextMessageBuilder extends RoomContentBaseMessageBuilder {
    private String msg;
    private String toNickname;

    public RoomTextMessageBuilder() {
      msgType(MSG_TYPE_TEXT);
    }

    public RoomTextMessageBuilder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public RoomTextMessageBuilder toNickname(String toNickname) {
      this.toNickname = toNickname;
      return this;
    }
  }
}
