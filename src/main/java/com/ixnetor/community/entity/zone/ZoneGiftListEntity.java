package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Gifts a user has received (/zone/showGifts.html).
 */
public class ZoneGiftListEntity extends ServerResult {

	public List<DataEntity> data;

	public List<DataEntity> getData() {
		return data;
	}

	/** One kind of gift: its picture, the count received and an optional tag picture. */
	public static class DataEntity {
		public int gid;
		public String resource;
		public int num;
		public String subimg;

		public String getResource() {
			return resource;
		}

		public int getNum() {
			return num;
		}

		public String getSubimg() {
			return subimg;
		}
	}
}
