/*
 * Public-screen tip message that extends the UI base class directly instead of the content base
 * and carries only a text.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏提示消息. msg keeps its spans; the json holds only its text.
 */
public class RoomUiTipsMessage extends RoomUIBaseMessage {
  protected CharSequence msg;

  public RoomUiTipsMessage() {
  }

  public RoomUiTipsMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    // super.initFromBuilder is not called here; the builder's msg is the only value copied.
    if (builder instanceof RoomUiTipsMessageBuilder) {
      msg = ((RoomUiTipsMessageBuilder) builder).msg;
    }
  }

  @Override
  protected void updateValueFromJson() {
    // A message rebuilt from json holds a plain String here.
    msg = json.optString(MessageConstants.MSG);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    // Starts from an empty object instead of super.buildJson, so the json holds only the msg key.
    JSONObject jsonObject = new JSONObject();
    // toString flattens the CharSequence; a null msg leaves the key out.
    jsonObject.putOpt(MessageConstants.MSG, msg == null ? null : msg.toString());
    return jsonObject;
  }

  public static class RoomUiTipsMessageBuilder extends BaseBuilder {
    private CharSequence msg;

    public RoomUiTipsMessageBuilder() {
      msgType(MSG_TYPE_TIPS);
    }

    public RoomUiTipsMessageBuilder msg(CharSequence msg) {
      this.msg = msg;
      return this;
    }
  }
}
