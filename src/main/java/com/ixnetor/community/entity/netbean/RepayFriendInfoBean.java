package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 招新奖励信息
 */
public class RepayFriendInfoBean extends ServerResult {

}
