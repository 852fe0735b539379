/*
 * Room push that names a gagged user by uid and nickname and gives when the gag ends.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.entity.room.RoomPacket;

/**
 * 推送: 某人被禁言 (socket 10017).
 */
public class PushSomeoneBeGag extends RoomPacket {
    public int uid;
    public String nickname;
    /**
     * 禁言结束的时间
     */
    public int gagEndTime;
}
