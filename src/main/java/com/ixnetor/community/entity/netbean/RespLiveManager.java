/*
 * Reply listing the controls entries. Each entry describes a user by uid, nickname, avatar and two
 * separate level fields, lev and level.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class RespLiveManager extends ServerResult {

    public List<LiveManagerBean> controls;

    public static class LiveManagerBean {
        public int lev;
        public String faceimg;
        public int uid;
        public String nickname;
        public int level;
        public boolean isCheck; // Ui逻辑需要
    }
}
