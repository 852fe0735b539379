/*
 * Vehicle catalog: each DataEntity describes one mount with its price, currency, charm and time
 * limit. getLoadResource passes the list to the Downloadable contract, and each entry builds a
 * full download address from its relative resource path.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.helper.HotDataManager.Downloadable;
import com.ixnetor.community.helper.HotDataManager.Downloadable.DownloadResource;

import java.util.List;

/**
 * 载具
 */
public class ZuojiaHotData extends BaseHotDataBean implements Downloadable<ZuojiaHotData.DataEntity> {

	/**
	 * The field name motringMd5 is spelled as it stands and must match the reply key.
	 */
	public String motringMd5;

	public List<DataEntity> data;


	@Override
	public List<DataEntity> getLoadResource() {
		return data;
	}

	public static class DataEntity extends DownloadResource {
		/**
		 * mtype : 1
		 * resource : /yzmotoring/yzmotoring_CheapRide.rar
		 * price : 5
		 * name : 经济型
		 * currency : 3
		 * md5 : demo
		 * charm : 30
		 * approach : 一段时间内
		 * descript : 一段时间内赠送20个礼物，座驾购买300骚币,有效期2天
		 * mid : 1
		 * timelimit : 2天
		 * effect : 0
		 * limitprice : 3
		 * status : 1
		 */

		public int mtype;
		public String resource;
		public double price;
		public String name;
		public int currency;
		public String md5;
		public int charm;
		public String approach;
		public String descript;
		public int mid;
		public int timelimit;
		public int effect;
		public double limitprice;
		public int status;

		@Override
		protected String getDownloadUrl() {
			// Prefixes resource with a fixed base address. The sample path starts with a slash, so
			// the two join without a separator. A null resource would append the text "null".
			return "http://down.example" + resource;
		}

		@Override
		protected String getMd5() {
			return md5;
		}
	}
}
