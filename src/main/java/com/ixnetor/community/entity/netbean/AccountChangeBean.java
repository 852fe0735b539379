package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of a call that changes the account's assets: cv holds the new values, null where a value
 * did not change.
 */
public class AccountChangeBean extends ServerResult {

    private CvEntity cv;

    public CvEntity getCv() {
        return cv;
    }

    public static class CvEntity {
        private Integer coin;
        private Integer diamond;
        private Double money;
        private Integer activebonds;

        public Integer getCoin() {
            return coin;
        }

        public Integer getDiamond() {
            return diamond;
        }

        public Double getMoney() {
            return money;
        }

        public Integer getActivebonds() {
            return activebonds;
        }
    }
}
