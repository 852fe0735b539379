package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.entity.room.RoomPacket;

/**
 * 推送: 上麦成功 (socket 10033). No field of it is read.
 */
public class PushGetMicSuccess extends RoomPacket {
}
