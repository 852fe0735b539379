package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to a request to join a room's member list; only its code and message are read.
 */
public class ApplyJoinBarBean extends ServerResult {
}
