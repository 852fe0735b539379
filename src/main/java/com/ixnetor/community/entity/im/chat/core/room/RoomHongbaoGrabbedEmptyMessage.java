/*
 * Public-screen message for a hong bao with nothing left. It adds one nickname field to the grab
 * base message. The builder feeds that field through initFromBuilder, updateValueFromJson reads it
 * back, and buildJson writes it on top of the base class's json object.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏消息: 红包被抢光了. nickname is the owner of the hong bao, gNickname the last grabber.
 */
public class RoomHongbaoGrabbedEmptyMessage extends RoomGrabHongBaoBaseMessage {
  protected String nickname;

  public RoomHongbaoGrabbedEmptyMessage() {
  }

  public RoomHongbaoGrabbedEmptyMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    super.initFromBuilder(builder);
    // Only this builder type carries a nickname; with any other builder the field stays null after
    // the base fields are copied.
    if (builder instanceof RoomHongbaoGrabbedEmptyMessageBuilder) {
      nickname = ((RoomHongbaoGrabbedEmptyMessageBuilder) builder).nickname;
    }
  }

  @Override
  protected void updateValueFromJson() {
    super.updateValueFromJson();
    // optString yields an empty string, not null, when the key is absent.
    nickname = json.optString(MessageConstants.NICKNAME);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = super.buildJson();
    // putOpt leaves the key out when nickname is null.
    jsonObject.putOpt(MessageConstants.NICKNAME, nickname);
    return jsonObject;
  }

  public static class RoomHongbaoGrabbedEmptyMessageBuilder extends RoomGrabHongBaoBaseMessageBuilder {
    private String nickname;

    public RoomHongbaoGrabbedEmptyMessageBuilder() {
      msgType(MSG_TYPE_HONG_BAO_GRABBED_EMPTY);
    }

    public RoomHongbaoGrabbedEmptyMessageBuilder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    @Override
    public RoomHongbaoGrabbedEmptyMessageBuilder guid(String guid) {
      super.guid(guid);
      return this;
    }

    public RoomHongbaoGrabbedEmptyMessageBuilder gnickname(String gNickname) {
      // Stores the value in the base builder's field and returns this builder type for chaining.
      gNickname(gNickname);
      return this;
    }
  }
}
