package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the followers lists (/room/fans.html); only its code is read.
 */
public class CareMeMemberEntity extends ServerResult {
}
