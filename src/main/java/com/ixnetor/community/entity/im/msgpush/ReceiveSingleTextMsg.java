/*
 * Text push carrying content; unlike the other push holders, it starts with a non-null userinfo
 * object.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 单聊文字推送(cid 2005/2001)
 */
public class ReceiveSingleTextMsg extends BaseSingleMsg {
    public String content;

    public ReceiveSingleTextMsg() {
        // 本地构造的消息(如好友关系升级)直接写userinfo.uid
        userinfo = new UserinfoEntity();
    }
}
