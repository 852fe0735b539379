/*
 * Invite push: the room's id, name and icon plus a text, on the single-message fields.
 */
package com.ixnetor.community.entity.im.msgpush;

/**
 * 邀请进入/加入房间的推送
 */
public class ReceiveInviteUserJoinRoom extends BaseSingleMsg {
    public int barId;
    public String barName;
    public String icon;
    public String content;
}
