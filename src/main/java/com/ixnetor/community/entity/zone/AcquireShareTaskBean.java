package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Share task list (/user/award/getlist.html).
 */
public class AcquireShareTaskBean extends ServerResult {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/**
	 * One share task. stype picks the platform (1, 2, 3); status 0 still to do; interval is the
	 * seconds left before it can be shared again; currency 2 gold, 3 diamonds.
	 */
	public static class DataEntity {
		public int sid;
		public int stype;
		public String title;
		public String content;
		public String url;
		public String resource;
		public String name;
		public int award;
		public int currency;
		public int status;
		public int interval;

		public int getSid() {
			return sid;
		}

		public int getStype() {
			return stype;
		}

		public String getTitle() {
			return title;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}

		public String getResource() {
			return resource;
		}

		public String getName() {
			return name;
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

		public int getInterval() {
			return interval;
		}
	}
}
