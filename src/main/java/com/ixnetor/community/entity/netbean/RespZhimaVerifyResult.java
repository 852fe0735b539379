package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 提交后的结果
 */
public class RespZhimaVerifyResult extends ServerResult {

    /**
     * result : true
     */

    public boolean result;
}
