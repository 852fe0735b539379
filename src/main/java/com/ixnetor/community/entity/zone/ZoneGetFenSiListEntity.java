package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Reply of a zone's fans list (/zone/follow.html): one page of the users who follow the zone.
 */
public class ZoneGetFenSiListEntity extends ServerResult {

	public List<FansEntity> list;

	public static class FansEntity {
		public long uid;
		public String nickname;
		public String face;
		public int lev;
	}
}
