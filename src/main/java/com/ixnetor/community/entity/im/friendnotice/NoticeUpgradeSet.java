/*
 * Plain holder for a friend-upgrade notice; getMsgid returns the message id field as it is.
 */
package com.ixnetor.community.entity.im.friendnotice;

/**
 * 好友关系升级通知
 */
public class NoticeUpgradeSet {
    public String uid;
    public String content;
    public String msgid;

    public String getMsgid() {
        return msgid;
    }
}
