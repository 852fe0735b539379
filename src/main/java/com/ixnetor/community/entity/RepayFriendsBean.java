package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 被邀请好友的奖励状态
 */
public class RepayFriendsBean extends ServerResult {

}
