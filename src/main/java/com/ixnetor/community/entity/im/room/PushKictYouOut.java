/*
 * Ack packet carrying a user id and nickname for a kick-out push.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseAckPacket;

public class PushKictYouOut extends BaseAckPacket {

    public long uid;
    public String nickname;
}
