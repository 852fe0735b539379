package com.ixnetor.community.base.BaseEntity;

import com.ixnetor.community.entity.room.RoomPacket;

/**
 * Base of the live-state pushes of a room (end of live, sent gift, likes).
 */
public class BaseLivePacket extends RoomResultPacket {
}
