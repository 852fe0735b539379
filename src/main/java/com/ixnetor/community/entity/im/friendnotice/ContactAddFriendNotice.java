/*
 * Plain data holder for the notice that a contact became a friend; user holds the new friend's
 * profile fields.
 */
package com.ixnetor.community.entity.im.friendnotice;

/**
 * 通讯录好友已加为好友(cid 2015)
 */
public class ContactAddFriendNotice {
    public String nickname;
    public String content;
    /**
     * Nested profile of the friend who was just added.
     */
    public User user;

    public static class User {
        public String uid;
        public String face;
        public String setid;
        public int sex;
        public String markname;
        public int age;
        public String constellation;
        /** 添加方式 */
        public int from;
        public String reason;
    }
}
