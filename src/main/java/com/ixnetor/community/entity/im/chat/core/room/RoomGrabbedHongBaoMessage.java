/*
 * Public-screen message for a hong bao the user grabbed; the shared grab base class supplies all
 * fields and json handling.
 */
package com.ixnetor.community.entity.im.chat.core.room;

/**
 * 公屏消息: 抢到了红包
 */
public class RoomGrabbedHongBaoMessage extends RoomGrabHongBaoBaseMessage {

  public RoomGrabbedHongBaoMessage() {
  }

  public RoomGrabbedHongBaoMessage(BaseBuilder builder) {
    super(builder);
  }

  public static class RoomGrabbedHongBaoMessageBuilder extends RoomGrabHongBaoBaseMessageBuilder {
    public RoomGrabbedHongBaoMessageBuilder() {
      // Sets the type first, so each built message carries MSG_TYPE_GRABBED_HONG_BAO.
      msgType(MSG_TYPE_GRABBED_HONG_BAO);
    }
  }
}
