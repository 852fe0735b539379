package com.ixnetor.community.entity.zone;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * The user's stored gifts (/gift/getusergift.html) and the reply to selling them (/gift/sell.html),
 * where num is the diamonds gained.
 */
public class GiftSellListBean extends ServerResult {

	public int num;
	public List<DataEntity> data;

	public int getNum() {
		return num;
	}

	public List<DataEntity> getData() {
		return data;
	}

	/** One stored gift: total pieces and the diamonds one piece sells for. */
	public static class DataEntity {
		public int gid;
		public String giftName;
		public String resource;
		public long total;
		public double diamond;

		public String getGiftName() {
			return giftName;
		}

		public String getResource() {
			return resource;
		}

		public long getTotal() {
			return total;
		}

		public double getDiamond() {
			return diamond;
		}
	}
}
