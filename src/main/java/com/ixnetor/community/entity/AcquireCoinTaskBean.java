package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Coin task list (/task/info.html).
 */
public class AcquireCoinTaskBean extends ServerResult {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One task. status: 0 to do, 1 award claimable, 2 done. currency: 2 gold, 3 diamonds.
	 * type 0 is a plain coin task.
	 */
	public static class DataEntity {
		public int id;
		public int type;
		public String name;
		public String resource;
		public int award;
		public int currency;
		public int status;

		public int getId() {
			return id;
		}

		public int getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public String getResource() {
			return resource;
		}

		public int getAward() {
			return award;
		}

		public int getCurrency() {
			return currency;
		}

		public int getStatus() {
			return status;
		}
	}
}
