package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseAckPacket;

/**
 * 禁言结果 (socket 10016 or the /live/forbidSpeak reply): uid is the gagged user.
 */
public class GagResult extends BaseAckPacket {
    public int uid;
}
