package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * /friend/cancel/black.html 的结果
 */
public class CancelDefriendResp extends ServerResult {
    /** 解除拉黑后所在的分组 */
    public String setid;
}
