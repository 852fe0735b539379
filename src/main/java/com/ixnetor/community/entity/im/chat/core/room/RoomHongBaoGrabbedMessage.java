/*
 * Public-screen message telling that someone grabbed a hong bao; only the message type differs
 * from the grab base class.
 */
package com.ixnetor.community.entity.im.chat.core.room;

/**
 * 公屏消息: 红包被人抢了
 */
public class RoomHongBaoGrabbedMessage extends RoomGrabHongBaoBaseMessage {

  public RoomHongBaoGrabbedMessage() {
  }

  public RoomHongBaoGrabbedMessage(BaseBuilder builder) {
    super(builder);
  }

  public static class RoomHongBaoGrabbedMessageBuilder extends RoomGrabHongBaoBaseMessageBuilder {
    public RoomHongBaoGrabbedMessageBuilder() {
      // Sets the type first, so each built message carries MSG_TYPE_HONG_BAO_GRABBED.
      msgType(MSG_TYPE_HONG_BAO_GRABBED);
    }
  }
}
