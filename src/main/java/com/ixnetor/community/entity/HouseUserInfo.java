/*
 * Server result about one user. The profile sits in User; like, ilike and likeme are int flags,
 * alongside a rich number and two booleans, gag and liveControl.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class HouseUserInfo extends ServerResult{
    public User user;
    public int like;   // 是否已关注
    public int rich;
    public int ilike; // 是否关注了我
    public int likeme; // 是否是好友
    public boolean gag;
    public boolean liveControl;
    
    /**
     * Any non-zero value of like counts as true, not only 1.
     */
    public boolean isLike(){
        return like != 0;
    }

    public static class User {
        public String face;
        public String constellation;
        public int uid;
        public int sex;
        public int lev;
        public int level;
        public String nickname;
        public double showTime;
        public int roomId;
        public double onlineTime;
        public int age;
        public int isfriend;
        public int setId;
        public int charm;

        /**
         * Prints a subset of the fields: lev, level and charm are left out.
         */
        @Override
        public String toString() {
            return "User{" +
                    "uid=" + uid +
                    ", face='" + face + '\'' +
                    ", constellation='" + constellation + '\'' +
                    ", sex=" + sex +
                    ", nickname='" + nickname + '\'' +
                    ", showTime=" + showTime +
                    ", roomId=" + roomId +
                    ", onlineTime=" + onlineTime +
                    ", age=" + age +
                    ", isfriend=" + isfriend +
                    ", setId=" + setId +
                    '}';
        }
    }

    /**
     * Prints only like and the nested user; rich, ilike, likeme, gag and liveControl are left out.
     */
    @Override
    public String toString() {
        return "HouseUserInfo{" +
                "like=" + like +
                ", user=" + user +
                '}';
    }
}
