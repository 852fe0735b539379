/*
 * Room push packet naming a user by uid, with a num count. toString prints uid only and leaves num
 * and fromRoomId out.
 */
package com.ixnetor.community.entity.room;

//{"uid":"2"}
public class PushSomeOneExitRoom extends RoomPacket {
    public int uid;
    /**挂麦推送过来该人员的在线在线人数num*/
    public int num;

    @Override
    public String toString() {
        return "PushSomeOneExitRoom{" +
                "uid=" + uid +
                "}";
    }
}
