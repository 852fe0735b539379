package com.ixnetor.community.entity.im.msgpush;

/**
 * 推荐主播推送(cid 2035): an official notice whose pushInfo recommends an anchor; it is listed
 * with the other official notices.
 */
public class YzReconmmendAnchorMsg extends YzGfMsg {

    public PushInfo getPushInfo() {
        return pushInfo;
    }
}
