/*
 * Public-screen random hong bao message. It carries the packet count, coin amount, message text,
 * packet id and state on top of the content base message. The send builder supplies them when
 * composing, received json refills them in updateValueFromJson, and buildJson writes them back
 * under the same keys. The command hong bao message extends this class and uses these fields as
 * they are.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏随机红包消息
 */
public class RoomUiHongBaoMessage extends RoomContentBaseMessage {
  protected int num;
  protected float coin;
  protected String msg;
  protected String bId;
  protected int state;

  public RoomUiHongBaoMessage() {
  }

  public RoomUiHongBaoMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    // The command hong bao builder extends this builder, so this branch also fills command hong
    // bao messages.
    if (builder instanceof RoomSendHongBaoMessageBuilder) {
      RoomSendHongBaoMessageBuilder b = (RoomSendHongBaoMessageBuilder) builder;
      num = b.num;
      coin = b.coin;
      msg = b.msg;
      bId = b.bId;
      state = b.state;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    num = json.optInt(MessageConstants.NUM);
    // optDouble with a default of 0, then cast to float: a json 1.5 becomes 1.5f, and a missing
    // key becomes 0f.
    coin = (float) json.optDouble(MessageConstants.COIN, 0);
    msg = json.optString(MessageConstants.MSG);
    bId = json.optString(MessageConstants.B_ID);
    state = json.optInt(MessageConstants.STATE);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    // The numeric fields use put and are always written; the strings use putOpt and are left out
    // when null.
    jsonObject.put(MessageConstants.NUM, num);
    jsonObject.put(MessageConstants.COIN, coin);
    jsonObject.putOpt(MessageConstants.MSG, msg);
    jsonObject.putOpt(MessageConstants.B_ID, bId);
    jsonObject.put(MessageConstants.STATE, state);
    return jsonObject;
  }

  public static class RoomSendHongBaoMessageBuilder extends RoomContentBaseMessageBuilder {
    private int num;
    private float coin;
    private String msg;
    private String bId;
    private int state;

    public RoomSendHongBaoMessageBuilder() {
      // Sets the default type; a subclass builder overrides it in its own constructor.
      msgType(MSG_TYPE_HONG_BAO);
    }

    public RoomSendHongBaoMessageBuilder num(int num) {
      this.num = num;
      return this;
    }

    public RoomSendHongBaoMessageBuilder coin(float coin) {
      this.coin = coin;
      return this;
    }

    public RoomSendHongBaoMessageBuilder msg(String msg) {
      this.msg = msg;
      return this;
    }

    public RoomSendHongBaoMessageBuilder bId(String bId) {
      this.bId = bId;
      return this;
    }

    public RoomSendHongBaoMessageBuilder state(int state) {
      this.state = state;
      return this;
    }
  }
}
