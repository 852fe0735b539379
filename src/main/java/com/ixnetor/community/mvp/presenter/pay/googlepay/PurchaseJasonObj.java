package com.ixnetor.community.mvp.presenter.pay.googlepay;

/**
 * The fields of a store purchase's JSON that the app reads (filled by Gson).
 * developerPayload is the app's order id handed to the purchase.
 */
public class PurchaseJasonObj {

	private String orderId;
	private String productId;
	private String purchaseToken;
	private String developerPayload;

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
