/*
 * Plain holder for an official push: a message id and pushInfo with id, title, content and
 * topTime.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 官方消息推送(cid 2031)
 */
public class YzGfMsg {
    public String msgid;
    public PushInfo pushInfo;

    /** 官方/通知推送的内容 */
    public static class PushInfo {
        public String pushid;
        public String title;
        public String content;
        public long topTime;
    }
}
