/*
 * Room message carrying an id and a type code; extending RoomPacket adds fromRoomId. toString
 * prints only id and type, not fromRoomId.
 */
package com.ixnetor.community.entity.room;

public class BaseRoomMessage extends RoomPacket {
    /*公屏文字*/
    public static final int TYPE_TEXT_MSG = 1;
    public static final int TYPE_TIPS_MSG = 12;
    public int id;
    public int type;//公屏消息类型

    @Override
    public String toString() {
        return "BaseRoomMessage{" +
                "id=" + id +
                ", type=" + type +
                "}";
    }
}
