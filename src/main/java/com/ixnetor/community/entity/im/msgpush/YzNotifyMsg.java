/*
 * Same shape as the official push, and reuses its PushInfo type for the content.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 公屏通知消息推送(cid 2034)
 */
public class YzNotifyMsg {
    public String msgid;
    public YzGfMsg.PushInfo pushInfo;
}
