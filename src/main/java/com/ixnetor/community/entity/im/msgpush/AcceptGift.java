/*
 * Gift notice: adds which gift and how many to the common single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 对方送我礼物的通知
 */
public class AcceptGift extends BaseSingleMsg {
    public int giftid;
    public String giftname;
    public int num;
}
