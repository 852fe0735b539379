/*
 * Plain holder for a friend request or acceptance push: a content text plus the other user's
 * profile in userinfo.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 好友申请(cid 2010)/同意申请(cid 2011)推送
 */
public class AddFriendOrAcceptRequestBean {
    public String content;
    public UserInfo userinfo;

    public static class UserInfo {
        public String uid;
        public String setId;
        public String face;
        public int sex;
        public String nickname;
        public int age;
        public String constellation;
        /**
         * level and lev are separate fields, each filled only from its own key.
         */
        public int level;
        public int lev;
    }
}
