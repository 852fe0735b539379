/*
 * Base of single-target push messages: a message id plus one embedded user profile, with level and
 * lev kept as separate fields.
 */
package com.ixnetor.community.entity.im.msgpush;

public class BaseSingleMsg {

    public UserinfoEntity userinfo;
    public String msgid;

    public static class UserinfoEntity{

        public int level;
        public String uid;
        public String nickname;
        public String face;
        public int age;
        public int sex;
        public String constellation;
        public int lev;
    }
}
