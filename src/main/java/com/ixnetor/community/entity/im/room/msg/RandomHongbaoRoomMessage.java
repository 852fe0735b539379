/*
 * Room message with msg text, a bId and a grabed value, fixed to type 4 by its constructor.
 */
package com.ixnetor.community.entity.im.room.msg;

import com.ixnetor.community.base.BaseEntity.BaseRoomMessage;

public class RandomHongbaoRoomMessage extends BaseRoomMessage {

    public String msg;
    public int bId;
    public int grabed;

    public RandomHongbaoRoomMessage() {
        this.type = 4;
    }
}
