package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Reply of the room member list: the members already in the room.
 */
public class RoomMemberListItemEntity extends ServerResult {
    public List<RoomMemberEntity> list;

    public static class RoomMemberEntity {
        public long uid;

        public long getUid() {
            return uid;
        }
    }
}
