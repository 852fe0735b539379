/*
 * Reply to a verification request. result gives the business ID, a transaction ID unique to this
 * request, and the url to open for verification.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class RespZhimaVerify extends ServerResult {

    public Result result;

    public static class Result {
        /**
         * 业务id
         */
        public String buzzId;
        /**
         * 唯一标识，标识一次唯一请求
         */
        public String transactionId;
        /**
         * 认证地址
         */
        public String url;
    }
}
