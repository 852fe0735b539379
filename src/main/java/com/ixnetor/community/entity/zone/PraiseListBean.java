package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the praise list query; only its code is read.
 */
public class PraiseListBean extends ServerResult {
}
