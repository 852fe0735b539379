/*
 * Plain holder for the friend sync reply: a list of friends, each with profile fields and a mark
 * name.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import java.util.List;

/**
 * /sync/friend.html 的结果: 全部好友资料
 */
public class FriendsRequest extends ServerResult {
    public List<FriendsInfo> friends;

    public static class FriendsInfo {
        /**
         * lev is an Integer, so it stays null when absent, unlike the int fields, which default to
         * 0.
         */
        public Integer lev;
        public String uid;
        public String markname;
        public int age;
        public String nickname;
        public String constellation;
        public String face;
        public int sex;
        public int level;
    }
}
