/*
 * Reply that syncs the current user. user carries balances, profile and presence fields, and
 * config carries the compress and level settings shown in the sample.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class SyncMeResp extends ServerResult {

    public UserEntity user;
    public ConfigEntity config;

    /**
     * Fields map one-to-one onto the reply keys. Flags such as isnew, showNearby and showTime are
     * ints rather than booleans.
     */
    public static class UserEntity {

        public String phone;
        public int isnew;
        public int gold;
        /**
         * money is a float, while gold and diamond are whole numbers.
         */
        public float money;
        public int diamond;
        public int uid;
        public String nickname;
        public int bonds;
        public int activebonds;
        public int age;
        public String face;
        public int sex;
        public String birth;
        public String constellation;
        public int level;
        /**
         * lev and level are two separate fields, and each is read from its own key.
         */
        public int lev;
        public String addr;
        public int roomId;
        public int onlineTime;
        public int showNearby;
        public int showTime;
    }

    public static class ConfigEntity {
        /**
         * compress : 1
         * level : 0
         */

        public int compress;
        public int level;
    }
}
