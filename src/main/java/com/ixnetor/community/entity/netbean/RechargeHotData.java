/*
 * Recharge options: each DataEntity is one package with a list of prices per country. The price
 * lookups try the user's country code from UserSession first, then code 1, then code 86. They
 * return null when none of these codes appears in the list.
 */
package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.BaseHotDataBean;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ListUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 充值资源配置
 */
public class RechargeHotData extends BaseHotDataBean {

	public String rechargeMd5;
	/**
	 * The TYPE_MONEY values index MONEY_NAME in the same order: 0 is ¥, 1 is $, 2 is HKD and 3 is
	 * NT$.
	 */
	public static final int TYPE_MONEY_RMB = 0;
	public static final int TYPE_MONEY_DOLLAR = 1;
	public static final int TYPE_MONEY_HKD = 2;
	public static final int TYPE_MONEY_NT = 3;

	static final String[] MONEY_NAME = new String[]{
			"¥",
			"$",
			"HKD",
			"NT$"
	};

	/**
	 * rid : 1
	 * diamond : 60
	 * os : all
	 * pid : 10001
	 * addnum : 10
	 * freenum : 0
	 * cid : 1
	 */

	public List<DataEntity> data;

	public static class DataEntity {
		public int rid;
		public int diamond;
		public String os;
		public String pid;
		public int addnum;
		public int freenum;
		public String cid;
		/**
		 * 是否有折扣
		 */
		public int sale;
		public int isdouble;

		/**
		 * 各国家价格表
		 */
		public List<PriceEntity> price;

		public static class PriceEntity {

			/**
			 * rid : 60
			 * price : 10
			 * currency : HKD
			 * name :中国香港
			 * country : 86
			 */

			public int rid;
			public String price;
			public String currency;
			public String name;
			public int country;
		}

		/**
		 * Tries the user's own country code first, then 1, then 86, and returns null only when all
		 * three are missing. For example, a user with code 852 and a list holding entries for 1
		 * and 86 gets the entry for 1.
		 */
		public PriceEntity getPriceEntityByCurrentCountry() {
			int countryCode = UserSession.getCountryCodeValue();
			Logger.logError("target country-->>" + countryCode);
			PriceEntity entity = getPriceEntityByCountryCode(countryCode);
			if (entity == null) {
				if (ListUtils.isNotEmpty(price)) {
					Iterator<PriceEntity> iterator = price.iterator();
					while (iterator.hasNext()) {
						PriceEntity priceEntity = iterator.next();
						Logger.logError("country-->>" + priceEntity.country);
						if (priceEntity.country == countryCode) {
							entity = priceEntity;
							break;
						}
					}
				}
			}
			//没找到就用美国的
			if (entity == null) {
				entity = getPriceEntityByCountryCode(1);
			}
			if (entity == null) {
				entity = getPriceEntityByCountryCode(86);
			}
			return entity;
		}

		/**
		 * Uses the same fallback order as getPriceEntityByCurrentCountry: the user's own code,
		 * then 1, then 86.
		 */
		public PriceEntity getPriceEntityByAutoFix() {
			PriceEntity entity = getPriceEntityByCountryCode(UserSession.getCountryCodeValue());
			if (entity == null) {
				entity = getPriceEntityByCountryCode(1);
			}
			if (entity == null) {
				entity = getPriceEntityByCountryCode(86);
			}
			return entity;
		}

		/**
		 * Scans the list in order and returns the first entry whose country equals countryCode. It
		 * logs the target code and every code it scans through Logger.logError. It returns null
		 * when price is null or empty, as judged by ListUtils, or when nothing matches.
		 */
		public PriceEntity getPriceEntityByCountryCode(int countryCode) {
			Logger.logError("target country-->>" + countryCode);
			if (ListUtils.isNotEmpty(price)) {
				Iterator<PriceEntity> iterator = price.iterator();
				while (iterator.hasNext()) {
					PriceEntity priceEntity = iterator.next();
					Logger.logError("country-->>" + priceEntity.country);
					if (priceEntity.country == countryCode) {
						return priceEntity;
					}
				}
			}
			return null;
		}

		/**
		 * Because the lookup falls back to codes 1 and 86, this also returns true when only one of
		 * those entries exists, even if the user's own country is missing.
		 */
		public boolean isCurrentCountryInPriceList() {
			return getPriceEntityByCurrentCountry() != null;
		}
	}

}
