package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of a zone page: data is the zone.
 */
public class ZoneHomeDataEntity extends ServerResult {

	public ZoneDataEntity data;

	public ZoneDataEntity getData() {
		return data;
	}
}
