/*
 * Shared parent of one-to-one chat messages. It adds the numeric type codes that concrete builders
 * pass to msgType, and it forwards builder construction to BaseMessage so the
 * parse-or-initFromBuilder path runs unchanged.
 */
package com.ixnetor.community.entity.im.chat.core.base;

/**
 * 单人聊天消息的基类
 */
public abstract class SingleBaseMessage extends BaseMessage {

  /**
   * Codes run from 2 to 17; SinglePictureMessageBuilder sets 2, SinglePrivateLiveMessageBuilder
   * sets 17, and fromCursor restores whichever code was stored.
   */
  public static final int MSG_TYPE_PICTURE = 2;
  public static final int MSG_TYPE_VOICE = 3;
  public static final int MSG_TYPE_EXPRESSION = 4; // 表情
  public static final int MSG_TYPE_RECEIVE_GIFT = 5; // 收到礼物
  public static final int MSG_TYPE_ASK_FOR_GIFT = 6; // 索要礼物
  public static final int MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR = 7; // 邀请进入宅吧
  public static final int MSG_TYPE_INVITE_JOIN_ZHAI_BAR = 8; // 邀请加入宅吧
  public static final int MSG_TYPE_HONG_BAO = 9; // 红包消息
  public static final int MSG_TYPE_INVITE_JOIN_ZHAI = 10; // 邀请加入宅

  public static final int MSG_TYPE_SEND_GIFT = 11; // 发出礼物
  public static final int MSG_TYPE_FRIEND_RELA_SHIP = 12; // 好友关系
  public static final int MSG_TYPE_RECEIVE_PRAISE = 13; // 收到赞
  public static final int MSG_TYPE_BLACK_LIST_NOTIFY = 14; // 黑名单通知
  public static final int MSG_TYPE_REQUEST_ADD_FRIEND = 15; // 请求添加好友
  public static final int MSG_TYPE_SECURE_TIPS = 16; // 安全提示
  public static final int MSG_TYPE_PRIVATE_LIVE = 17; // 私密直播

  public SingleBaseMessage() {}


  public SingleBaseMessage(BaseBuilder builder) {
    super(builder);
  }
}
