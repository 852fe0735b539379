/*
 * Server result listing family members; each UserEntity holds profile fields, a live flag and a
 * stream URL.
 */
package com.ixnetor.community.entity.room;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class RoomFamilyMemberEntity extends ServerResult {
    public List<UserEntity> list;

    public static class UserEntity {
        /**
         * Assigns all nine fields in parameter order. Callers must pass lev before level and keep
         * boss, live and sex in sequence, because these are all ints and swapping them still
         * compiles.
         */
        public UserEntity(int uid, String face, int lev, int level, String nickname, int boss, int live, int sex, String streamUrl) {
            this.uid = uid;
            this.face = face;
            this.lev = lev;
            this.level = level;
            this.nickname = nickname;
            this.boss = boss;
            this.live = live;
            this.sex = sex;
            this.streamUrl = streamUrl;
        }

        public int uid;
        public String face;
        public int lev;
        public int level;
        public String nickname;
        public int boss;
        // 1=在直播，0=不在直播
        public int live;
        public int sex;
        public String streamUrl;
    }
}
