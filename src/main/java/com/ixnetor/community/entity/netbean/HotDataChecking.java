package com.ixnetor.community.entity.netbean;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 热点资源下载清单返回
 */
public class HotDataChecking extends ServerResult {

	/**
	 * gift : false
	 * expression : false
	 * action : false
	 * motoring : true
	 * level : false
	 * banner : false
	 * recharge : false
	 */

	public boolean gift;
	public boolean expression;
	public boolean action;
	public boolean motoring;
	public boolean level;
	public boolean banner;
	public boolean recharge;
	/**
	 * giftcount is not in the sample above.
	 */
	public boolean giftcount;
}
