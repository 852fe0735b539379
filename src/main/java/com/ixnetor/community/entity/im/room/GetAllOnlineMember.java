package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.RoomResultPacket;

import java.util.List;

/**
 * 房间在线观众列表 (socket 10021, the join reply and each page of /live/getRoomOnlineUser).
 */
public class GetAllOnlineMember extends RoomResultPacket {
    public List<UsersEntity> users;

    public static class UsersEntity {
        public int uid;
        public String nickname;
        public String face;
        public int sex;
        /**
         * 用户的房间等级
         */
        public int level;
        public int age;
        public String xingzuo;
        /**
         * 1 新人 0老人
         */
        public int isnew;
        /**
         * 禁言: 1 once gagged
         */
        public int gag;
        /**
         * 进入房间的时间
         */
        public long enterTime;
    }
}
