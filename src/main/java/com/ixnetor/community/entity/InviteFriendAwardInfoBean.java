package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the invite-award query; only its code is read.
 */
public class InviteFriendAwardInfoBean extends ServerResult {
}
