package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of the my-rank query; only its code is read.
 */
public class MyOnLineRankEntity extends ServerResult {
}
