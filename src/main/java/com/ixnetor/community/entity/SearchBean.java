/*
 * Server result holding one found user and a downurl string; getFullPath resolves that user's face
 * path through UiUtils.resolveImageUrlIfNeeded.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.util.UiUtils;

public class SearchBean  extends ServerResult {
    public ResultBean user;
    public String downurl;

    /**
     * Needs user to be non-null; a null user throws before any resolving happens.
     */
    public String getFullPath() {
        return UiUtils.resolveImageUrlIfNeeded(user.face);
    }

    public static class ResultBean {
        public String uid;
        public String face;
        public String nickname;
        public int sex;
        public int level;
        public int lev;
        public String constellation;
        public String phone;

    }
}
