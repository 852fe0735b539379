package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of a zone's fans list (/zone/fans.html); only its code is read.
 */
public class ZoneGetFenSiListEntity extends ServerResult {
}
