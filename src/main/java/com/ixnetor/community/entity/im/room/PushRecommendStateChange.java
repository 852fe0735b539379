/*
 * Ack packet announcing a recommendation change for user uid, with its recommended stream URL.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseAckPacket;

public class PushRecommendStateChange extends BaseAckPacket {

    /**
     * 改变的状态0：取消推荐，1：设置推荐
     */
    public int live;
    /**
     * 推荐流
     */
    public String streamUrl;
    public int uid;
}
