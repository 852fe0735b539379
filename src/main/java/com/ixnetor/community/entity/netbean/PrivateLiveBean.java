/*
 * Reply for a private live room. info holds the room ID and key, a message ID, the sender's
 * userinfo, and a title and content.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.im.msgpush.BaseSingleMsg;

public class PrivateLiveBean extends ServerResult {

    public Info info;

    public static class Info {

        public String roomId;
        public String roomKey;
        public String msgid;

        public BaseSingleMsg.UserinfoEntity userinfo;

        public String title;
        public String content;

    }

}
