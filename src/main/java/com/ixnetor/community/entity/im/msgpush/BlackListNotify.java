/*
 * Blacklist notice: adds the change type and a text to the common single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 黑名单通知(cid 2006)
 */
public class BlackListNotify extends BaseSingleMsg {
    /** 0 被拉黑, 1 被解除 */
    public int type;
    public String content;
}
