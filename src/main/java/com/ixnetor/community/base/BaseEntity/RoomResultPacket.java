/*
 * Room packet that carries only a result code and its message.
 */
package com.ixnetor.community.base.BaseEntity;

import com.ixnetor.community.entity.room.RoomPacket;

public class RoomResultPacket extends RoomPacket {
    public int code;
    public String msg;
}
