/*
 * Reply to taking an active hongbao. num and cv carry the amounts from the reply, and the
 * constants list the server error codes for a failed attempt.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class GetActiveHongbaoResp extends ServerResult {


    /**
     * err : 0
     * num : 1
     * cv : {"diamond":5888}
     */

    public String title;
    public static final int CODE_HONGBAO_BE_RECEIVE = -20004;//红包已被领完
    public static final int CODE_HONGBAO_YOU_HAS_BEEN_GOT = -20005;//不能重复领取
    public static final int CODE_HONGBAO_DEADLINE = -20015;//红包已过期
    public static final int CODE_HONGBAO_NO_PERMISSION = -20047;//没有领取权限

    public int num;
    /**
     * cv wraps a diamond amount, as in the sample {"diamond":5888}.
     */
    public CvEntity cv;

    public static class CvEntity {
        public int diamond;
    }
}
