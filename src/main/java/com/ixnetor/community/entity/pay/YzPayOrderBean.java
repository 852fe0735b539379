package com.ixnetor.community.entity.pay;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * Reply of /payorder/neworder.html: the app's order id and the channel's pay data
 * (payInfo.payInfo for the channel, payInfo.key the store's public key).
 */
public class YzPayOrderBean extends ServerResult {

	public String orderId;
	public PayInfoEntity payInfo;

	public String getOrderId() {
		return orderId;
	}

	public PayInfoEntity getPayInfo() {
		return payInfo == null ? new PayInfoEntity() : payInfo;
	}

	public static class PayInfoEntity {
		public String payInfo;
		public String key;

		public String getPayInfo() {
			return payInfo;
		}

		public String getKey() {
			return key;
		}
	}
}
