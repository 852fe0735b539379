/*
 * Single push message that adds room id, room key, title and content.
 */
package com.ixnetor.community.entity.im.msgpush;

public class PrivateLiveMsg extends BaseSingleMsg {

    public String roomId;
    public String roomkey;
    public String title;
    public String content;
}
