package com.ixnetor.community.entity.im.room.msg;

import com.ixnetor.community.base.BaseEntity.RoomMessage;
import com.ixnetor.community.base.BaseEntity.TargetUserInfo;

/**
 * 公屏图片 (room message type 11): key names the uploaded picture, read is 1 once seen.
 */
public class PicRoomMessage extends TargetUserInfo {
    public String key;
    public int read;

    public PicRoomMessage() {
        this.type = RoomMessage.TYPE_PIC_MSG;
    }
}
