package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply to claiming a task or share award: cv holds the new balances (null when unchanged).
 */
public class getTaskAwardBean extends ServerResult {

	public CvEntity cv;

	public CvEntity getCv() {
		return cv == null ? new CvEntity() : cv;
	}

	public static class CvEntity {
		public Integer coin;
		public Integer diamond;

		public Integer getCoin() {
			return coin;
		}

		public Integer getDiamond() {
			return diamond;
		}
	}
}
