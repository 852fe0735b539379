package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /gift/send.html: the sender's new balance (only the currency that was spent is set)
 * and the sender's gift list.
 */
public class SendGiftResp extends ServerResult {
    public CvEntity cv;
    public Object gifts;

    public static class CvEntity {
        public ChangedEntity changed;
    }

    public static class ChangedEntity {
        public Integer diamond;
        public Integer coin;
    }
}
