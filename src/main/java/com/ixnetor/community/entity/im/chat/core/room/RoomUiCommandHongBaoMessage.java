package com.ixnetor.community.entity.im.chat.core.room;

/**
 * 公屏口令红包消息: a hong bao whose msg is the command to type.
 */
public class RoomUiCommandHongBaoMessage extends RoomUiHongBaoMessage {

  public RoomUiCommandHongBaoMessage() {
  }

  public RoomUiCommandHongBaoMessage(BaseBuilder builder) {
    super(builder);
  }

  public static class RoomSendCommandHongBaoMessageBuilder extends RoomSendHongBaoMessageBuilder {
    public RoomSendCommandHongBaoMessageBuilder() {
      msgType(MSG_TYPE_COMMAND_HONG_BAO);
    }
  }
}
