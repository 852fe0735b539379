package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of a recharge order query (/order/query.do); only its code is read.
 */
public class RechargeOrderQueryRequest extends ServerResult {
}
