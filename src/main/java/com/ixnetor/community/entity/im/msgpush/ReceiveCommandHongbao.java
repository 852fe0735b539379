/*
 * Adds the hong bao id and the coin grabbed to the common single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 我抢到对方的红包(cid 2023)
 */
public class ReceiveCommandHongbao extends BaseSingleMsg {
    public String bonusid;
    public float coin;
    /** 领取后的余额 */
    public int curcoin;
}
