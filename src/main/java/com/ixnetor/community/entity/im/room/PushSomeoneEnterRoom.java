/*
 * Room packet pushed when someone enters: the user as an online-member entity, an optional tip, a
 * code and the new online count.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.entity.im.room.msg.TipsMsg;
import com.ixnetor.community.entity.room.RoomPacket;

public class PushSomeoneEnterRoom extends RoomPacket {


    public GetAllOnlineMember.UsersEntity user;
    /**
     * 信息提示
     */
    public TipsMsg tips;

    /**
     * 接收信息
     */
    public int code;
    /**
     * 房间在线人数
     */
    public int num;


    /**
     * Not the type of the user field above; it adds an enterTime, and its gag is an int end time.
     */
    public static class UserEntity {
        public int age;
        public String face;
        /**
         * 用户的房间等级
         */
        public int level;
        public String nickname;
        public int uid;
        public int sex;
        /**
         * 禁言，禁言结束的时间
         */
        public int gag;

        /**
         * 进入房间的时间
         */
        public long enterTime;


        public String xingzuo;
    }
}
