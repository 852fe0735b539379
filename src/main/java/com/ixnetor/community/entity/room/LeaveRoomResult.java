package com.ixnetor.community.entity.room;

/**
 * 推送: 某人离开房间 (socket 10001); the same packet as PushSomeOneExitRoom.
 */
public class LeaveRoomResult extends PushSomeOneExitRoom {
}
