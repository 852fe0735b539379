package com.ixnetor.community.base.BaseEntity;

import com.ixnetor.community.entity.room.RoomPacket;

/**
 * Room reply or notice from the socket: code 1 is success, msg the text to show, and content the
 * balance that changed with it.
 */
public class BaseAckPacket extends RoomPacket {
    public int code;
    public String msg;
    public Content content;

    public static class Content {
        public Integer diamond;
    }
}
