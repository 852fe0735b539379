package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Honor titles the user may wear (/zone/titles.html).
 */
public class ZoneHonorNameEntity extends ServerResult {

	public List<HonorNameEntity> list;

	public List<HonorNameEntity> getList() {
		return list;
	}

	/** One title; priority is what /zone/changetitles.html takes to wear it. */
	public static class HonorNameEntity {
		public String title;
		public int priority;

		public String getTitle() {
			return title;
		}

		public int getPriority() {
			return priority;
		}
	}
}
