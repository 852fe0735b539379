package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.entity.room.RoomPacket;

/**
 * 主播直播状态变化 (socket 11004): state 1 = paused, otherwise live.
 */
public class LiveStateChange extends RoomPacket {
    public int state;
}
