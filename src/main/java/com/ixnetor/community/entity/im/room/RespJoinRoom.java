/*
 * Server result for joining a room: the room state as an EnterRoomResult, the online users, an
 * end-of-live result and a message.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.room.EndliveResult;

import java.util.List;

public class RespJoinRoom extends ServerResult {

    public EnterRoomResult room;
    public List<GetAllOnlineMember.UsersEntity> users;
    public EndliveResult result;
    public String message;

    /**
     * Flat room snapshot whose owner and ids are ints, whereas the room field uses
     * EnterRoomResult, whose owner is a long.
     */
    public static class RoomBean {
        /**
         * 房间号 = roomid
         */
        public int roomId;
        /**
         * 房间主人
         */
        public int owner;
        /**
         * 亲密度
         */
        public int bonds;// 亲密度及房间等级标志
        /**
         * 守护数
         */
        public int guard;
        /**
         * 主播nickname
         */
        public String nickname;
        /**
         * 房间名字
         */
        public String name;
        /**
         * 左图头像
         */
        public String face;
        /**
         * 右图头像
         */
        public String faceimg;
        /**
         * 男0女1
         */
        public int sex;
        /**
         * 简介 = introduce
         */
        public String introduce;

        public int level;
        /**
         * 【点赞，普通主播是否点赞 点过true，否则false】
         */
        public boolean liked;
        /**
         * 【观众在主播住自己房间的全局禁言，true禁言，false不禁言】
         */
        public boolean gag;
        /**
         * 【禁言结束标记】
         */
        public int gagEndTime;
        /**
         * 【0：非家族播主；1：家族播主】
         */
        public int hasfamily;
        /**
         * 点赞数
         */
        public int likeCount;
        /**
         * 【直播 1，回放 2】
         */
        public int livestate;
        /**
         * 房间人数
         */
        public int num;

        /**
         * 客户端自定义字段 false：表示允许客户端查看主播自己的直播画面
         * ture：表示不允许客户端查看主播自己的直播画面
         */
        public boolean liveControl;


    }


}
