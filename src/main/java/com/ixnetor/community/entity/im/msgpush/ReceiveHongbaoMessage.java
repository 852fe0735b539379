/*
 * Single-chat hong bao push: id, kind, amount, greeting text and pwd, on top of the common
 * single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 收到单聊红包(cid 2019)
 */
public class ReceiveHongbaoMessage extends BaseSingleMsg {
    public String bonusid;
    /** 1 普通红包, 2 口令红包 */
    public int type;
    public float num;
    public String msg;
    public String pwd;
}
