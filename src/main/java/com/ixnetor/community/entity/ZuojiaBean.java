/*
 * Server result listing items, each with an id, name, resource, gettype text, price and currency
 * strings and a status; STATE_COMMON and STATE_EQUIP are the constants 0 and 1.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class ZuojiaBean extends ServerResult {

    public List<ListEntity> list;

    public static final int STATE_COMMON = 0;
    public static final int STATE_EQUIP = 1;
    public static class ListEntity {
        /**
         * mid : 1001
         * mname : 匹诺曹（上天堂）
         * gettype : 扫描二维码
         * price : 60天250元
         * currency : （钻石）
         * status : 1
         */

        public int mid;
        public String mname;
        public String resource;
        public String gettype;
        public String price;
        public String currency;
        public int status;

        /**
         * Joins the two display strings, so 60天250元 and （钻石） give 60天250元（钻石）; a null part shows
         * as the text null.
         */
        public String getPrice() {
            return price+currency;
        }
    }
}
