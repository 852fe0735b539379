package com.ixnetor.community.entity.im.room.msg;

import com.ixnetor.community.base.BaseEntity.RoomMessage;

/**
 * 红包被抢光 (room message type 7): nickName is the owner, guid and gNickName the last grabber.
 */
public class HongbaoBeGotEmptyRoomMessage extends RoomMessage {
    public String nickName;
    public long guid;
    public String gNickName;
    public String bid;

    public HongbaoBeGotEmptyRoomMessage() {
        this.type = RoomMessage.TYPE_HONGBAO_BE_GOT_EMPTY;
    }
}
