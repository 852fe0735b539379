/*
 * Paged server result: a total count, a total page count, the current page and a list of entries
 * with uid, profile fields, reason, nickname, face and from.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class FriendApplyListBean extends ServerResult {


    public int totalCount;
    public int totalPage;
    public int page;
    public List<DataEntity> data;

    public static class DataEntity {
        public long expirestime;//1477975375,
        public int state;//0,
        public int uid;//533,
        public int sex;//1,
        public int level;//6,
        public int lev;//1,
        public String constellation;//天秤座,
        public int age;//31,
        public String reason;//,
        public String nickname;
        public String face;//userfaces/0001.png,
        public int from;//0

        /**
         * Returns the nickname unchanged, so a null nickname yields null.
         */
        public String getTitleText() {
            return nickname;
        }
    }
}
