/*
 * Base room chat message with a message id, the sender uid and a type code. The TYPE_ constants
 * are the values that type is checked against, and UserInfo2 builds on it to add user fields.
 */
package com.ixnetor.community.base.BaseEntity;

import com.ixnetor.community.entity.room.RoomPacket;

public class RoomMessage extends RoomPacket {
    public int id;//消息id
    public long uid;
    public int type;
    //文本
    public static final int TYPE_TEXT_MSG = 1;
    //表情
    public static final int TYPE_EMOJI_MSG = 2;
    //图片
    public static final int TYPE_PIC_MSG = 11;
    //随机红包
    public static final int TYPE_SEND_RANDOM_HONGBAO = 4;
    //指令红包
    public static final int TYPE_SEND_COMMAND_HONGBAO = 10;
    //获取到红包
    public static final int TYPE_OBTAINED_RED_PACKET = 5;
    /**
     * The codes are not contiguous: 3, 8 and 9 are not defined here, and the picture type is 11.
     */
    public static final int TYPE_HONGBAO_BE_GOT_EMPTY = 7;
    public static final int TYPE_HONGBAO_BE_GOT = 6;
    public static final int TYPE_TIPS_MSG = 12;

    @Override
    public String toString() {
        // The label reads BaseRoomMessage for this class and every subclass, and only id, uid and
        // type are printed.
        return "BaseRoomMessage{" +
                "id=" + id +
                ", uid=" + uid +
                ", type=" + type +
                '}';
    }
}
