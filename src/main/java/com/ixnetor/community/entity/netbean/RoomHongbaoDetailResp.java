/*
 * Hall hongbao detail reply: a title plus info, which holds one GetterUser per recipient, with
 * each recipient's num kept as a string.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * 大厅红包详情
 */
public class RoomHongbaoDetailResp extends ServerResult {

    public String title;
    public List<GetterUser> info;

    public static class GetterUser {
        public int uid;
        public String nickname;
        public String face;
        public int level;
        public String num;
    }
}
