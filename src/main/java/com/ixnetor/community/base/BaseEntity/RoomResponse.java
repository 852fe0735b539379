/*
 * Room packet for a server reply with a code, a message and a ResponseContent.Value. toString
 * prints code and msg and leaves cv out.
 */
package com.ixnetor.community.base.BaseEntity;

import com.ixnetor.community.entity.room.RoomPacket;

public class RoomResponse extends RoomPacket {
    public int code;
    public ResponseContent.Value cv;
    public String msg;

    @Override
    public String toString() {
        return "BaseRoomResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
