/*
 * Public-screen emoji message that adds an emoji id and a picture path to the content base
 * message. Values come from the expression builder or from json, and buildJson writes them after
 * the base fields.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏表情消息
 */
public class RoomUiExpressionMessage extends RoomContentBaseMessage {
  protected int emojiId;
  protected String path;

  public RoomUiExpressionMessage() {
  }

  public RoomUiExpressionMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    // With any other builder type, emojiId stays 0 and path stays null.
    if (builder instanceof RoomExpressionMessageBuilder) {
      emojiId = ((RoomExpressionMessageBuilder) builder).emojiId;
      path = ((RoomExpressionMessageBuilder) builder).path;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    // optInt returns 0 when the key is missing or not a number.
    emojiId = json.optInt(MessageConstants.EMOJI);
    path = json.optString(MessageConstants.PATH);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    // put, not putOpt: the id is always written, even when it is 0, while a null path is left out.
    jsonObject.put(MessageConstants.EMOJI, emojiId);
    jsonObject.putOpt(MessageConstants.PATH, path);
    return jsonObject;
  }

  public static class RoomExpressionMessageBuilder extends RoomContentBaseMessageBuilder {
    private int emojiId;
    private String path;

    public RoomExpressionMessageBuilder() {
      // Sets the type first, so every built message carries MSG_TYPE_EXPRESSION.
      msgType(MSG_TYPE_EXPRESSION);
    }

    public RoomExpressionMessageBuilder emjoId(int emojiId) {
      this.emojiId = emojiId;
      return this;
    }

    public RoomExpressionMessageBuilder path(String path) {
      this.path = path;
      return this;
    }
  }
}
