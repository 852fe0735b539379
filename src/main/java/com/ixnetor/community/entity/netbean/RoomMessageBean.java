package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the room message sync; nothing reads more than its code.
 */
public class RoomMessageBean extends ServerResult {
}
