package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /gift/sendbonus.html: the new red packet's id and the sender's new coin balance.
 */
public class SendHongbaoResp extends ServerResult {
    public String bonusid;
    public CvEntity cv;

    public static class CvEntity {
        public ChangedEntity changed;
    }

    public static class ChangedEntity {
        public int coin;
    }
}
