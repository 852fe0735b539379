/*
 * Praise push: adds only a content text to the common single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 收到赞(cid 2021)
 */
public class ReceivePraise extends BaseSingleMsg {
    public String content;
}
