/*
 * Server result type that adds no fields to ServerResult.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class RealNameApproveEntity extends ServerResult {
}
