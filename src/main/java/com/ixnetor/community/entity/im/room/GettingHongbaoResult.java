package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.RoomResultPacket;
import com.ixnetor.community.entity.im.room.msg.HongbaoBeGotRoomMessage;

/**
 * 抢红包结果: msgdata is the room message telling who got which hong bao.
 */
public class GettingHongbaoResult extends RoomResultPacket {
    public HongbaoBeGotRoomMessage msgdata;
}
