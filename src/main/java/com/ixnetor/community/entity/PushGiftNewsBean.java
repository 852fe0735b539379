/*
 * Push payload with a title, content, sender info and an isFriend flag. getGiftNewsContent
 * prefixes the content with the sender's display name.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.BasePushEntity;
import com.ixnetor.community.util.TextHelper;

public class PushGiftNewsBean extends BasePushEntity {

    public String title;
    public String content;
    public UserinfoEntity userinfo;
    public int isFriend;


    public static class UserinfoEntity {
        public int uid;
        public String markname;
        public String face;
        public String nickname;
        public int sex;
        public int age;
        public String constellation;
        public int lev;
        public int level;
    }


    public String getGiftNewsContent(){

        String text = "";
        // Uses markname unless TextHelper.isBlank reports it blank, otherwise nickname; with
        // markname blank, nickname Tom and content hi, the result is Tom:hi. userinfo must be
        // non-null.
        text = (TextHelper.isBlank(userinfo.markname)?userinfo.nickname:userinfo.markname)+":"+content;

        return text;
    }


}
