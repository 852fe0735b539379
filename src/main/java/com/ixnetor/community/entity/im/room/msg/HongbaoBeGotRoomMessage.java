package com.ixnetor.community.entity.im.room.msg;

import com.ixnetor.community.base.BaseEntity.RoomMessage;

/**
 * 红包被抢 (room message type 6): guid and gNickName are the grabber, uid the owner.
 */
public class HongbaoBeGotRoomMessage extends RoomMessage {
    public long guid;
    public String gNickName;

    public HongbaoBeGotRoomMessage() {
        this.type = RoomMessage.TYPE_HONGBAO_BE_GOT;
    }
}
