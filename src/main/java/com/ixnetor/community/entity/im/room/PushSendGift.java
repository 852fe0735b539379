/*
 * Live push that serves both chat and gifts, told apart by gid, with a count and two embedded user
 * profiles for the sending and receiving side.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseLivePacket;

/**
 * 发送礼物和聊天消息推送 解析：根据gid的值显示聊天消息还是礼物
 */
public class PushSendGift extends BaseLivePacket {
    /**
     * 礼物id 0为普通聊天消息，其他则为礼物id
     */
    public int gid;
    /**
     * 发送的礼物数量
     */
    public int num;
    /**
     * 发出方
     */
    public UserEntity fromuser;
    /**
     * 接收方
     */
    public UserEntity touser;

    /**
     * Here uid is a String and gag a long end time, unlike the int uid and gag of the entry-push
     * user entities.
     */
    public static class UserEntity {
        public String face;
        public int age;
        /**
         * 用户等级
         */
        public int level;
        /**
         * 播主等级 like:yzlive
         */
        public int lev;
        public String xingzuo;
        public int sex;
        /**
         * 如果是消息提示进入房间，并且是第一次进来，会有这个字段返回：即1就是新人，0是老人
         */
        public int isnew;
        public String nickname;
        public String uid;
        /**
         * 禁言，禁言结束的时间
         */
        public long gag;
    }
}
