package com.ixnetor.community.entity.im.msgpush;

/**
 * Push 3000: a recharge was paid; cv holds the new balances.
 */
public class RechargeSuccessMsg extends BaseSingleMsg {

	public CvEntity cv;

	public static class CvEntity {
		public int diamond;
		public int coin;
	}
}
