/*
 * Room screen notice that a user was muted, holding that user's nickname and an int time. It
 * extends RoomUIBaseMessage directly, and none of its three hooks calls the superclass version, so
 * the JSON built here has only these two keys.
 */
package com.ixnetor.community.entity.im.chat.core.room;

import com.ixnetor.community.entity.im.chat.core.base.MessageConstants;
import com.ixnetor.community.entity.im.chat.core.base.RoomUIBaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公屏消息: 某人被禁言, until time (the gag end time).
 */
public class RoomBeBanMessage extends RoomUIBaseMessage {
  /**
   * The time key is a local constant rather than one from MessageConstants.
   */
  private static final String TIME = "time";
  protected String nickname;
  protected int time;

  public RoomBeBanMessage() {
  }

  public RoomBeBanMessage(BaseBuilder builder) {
    super(builder);
  }

  @Override
  protected void initFromBuilder(BaseBuilder builder) {
    if (builder instanceof RoomBeBanMessageBuilder) {
      nickname = ((RoomBeBanMessageBuilder) builder).nickname;
      time = ((RoomBeBanMessageBuilder) builder).time;
    }
  }

  @Override
  protected void updateValueFromJson() {
    // optString without a fallback gives an empty string for a missing nickname, and optInt gives
    // 0 for a missing time.
    nickname = json.optString(MessageConstants.NICKNAME);
    time = json.optInt(TIME);
  }

  @Override
  protected JSONObject buildJson() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.putOpt(MessageConstants.NICKNAME, nickname);
    jsonObject.put(TIME, time);
    return jsonObject;
  }

  public static class RoomBeBanMessageBuilder extends BaseBuilder {
    private String nickname;
    private int time;

    public RoomBeBanMessageBuilder() {
      msgType(MSG_TYPE_BE_BAN);
    }

    public RoomBeBanMessageBuilder nickname(String nickname) {
      this.nickname = nickname;
      return this;
    }

    public RoomBeBanMessageBuilder time(int time) {
      this.time = time;
      return this;
    }
  }
}
