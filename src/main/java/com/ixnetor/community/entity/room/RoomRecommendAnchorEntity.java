package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /family/recommend.html: the family anchor recommended in this room.
 */
public class RoomRecommendAnchorEntity extends ServerResult {
    public RoomFamilyMemberEntity.UserEntity user;
}
