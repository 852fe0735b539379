/*
 * Holds another user's profile from the user info sync, including whether that user is already a
 * friend.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * /sync/userinfo.html 的结果: 他人资料
 */
public class SyncOthersResp extends ServerResult {
    public OtherUser user;

    public static class OtherUser {
        public String uid;
        public String nickname;
        public int sex;
        public String face;
        public int age;
        public String constellation;
        public Integer lev;
        public int level;
        /** 1 是我的好友 */
        public int isfriend;

        /**
         * Any isfriend value other than 1 counts as not a friend.
         */
        public boolean isFriend() {
            return isfriend == 1;
        }
    }
}
