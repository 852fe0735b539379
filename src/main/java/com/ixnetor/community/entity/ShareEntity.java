package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the share-info query; only its code is read.
 */
public class ShareEntity extends ServerResult {
}
