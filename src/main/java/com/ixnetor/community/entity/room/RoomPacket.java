/*
 * Base packet carrying the room id it came from.
 */
package com.ixnetor.community.entity.room;

public class RoomPacket {
    public int fromRoomId;

    /**
     * Returns this so calls can be chained, but typed as RoomPacket, so a subclass caller needs a
     * cast to get its own type back.
     */
    public RoomPacket setFromRoomId(int fromRoomId) {
        this.fromRoomId = fromRoomId;
        return this;
    }
}
