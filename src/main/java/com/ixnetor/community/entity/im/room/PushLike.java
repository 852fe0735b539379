/*
 * Live packet carrying the room's latest like count as num.
 */
package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseLivePacket;

public class PushLike extends BaseLivePacket {
    /**
     * 最新点赞数
     */
    public int num;
}
