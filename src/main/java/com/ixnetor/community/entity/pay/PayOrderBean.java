/*
 * Holds the result of a pay-order request. On top of the fields inherited from ServerResult, it
 * carries three payment strings and a nested WxOrderBean, each reached through a plain getter and
 * setter pair that does no checks.
 */
package com.ixnetor.community.entity.pay;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 支付订单结果类实体
 */
public class PayOrderBean extends ServerResult {
	private String payInfo;//支付宝表示信息
	private String tn;//银联标识
	private String orderid;
	private WxOrderBean wx;
	
	public String getPayInfo() {
		return payInfo;
	}
	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}
	public String getTn() {
		return tn;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public WxOrderBean getWx() {
		return wx;
	}
	public void setWx(WxOrderBean wx) {
		this.wx = wx;
	}
}
