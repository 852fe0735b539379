/*
 * Adds the hong bao id and the grabbed coin amount to the single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 我的红包被对方抢到(cid 2020),userinfo为抢到的人
 */
public class HongbaoReturn extends BaseSingleMsg {
    public String bid;
    public float coin;
}
