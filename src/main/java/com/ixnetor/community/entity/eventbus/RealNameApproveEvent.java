/*
 * Event that carries one integer step code, one of the constants declared here, for the real-name
 * approval flow.
 */
package com.ixnetor.community.entity.eventbus;

public class RealNameApproveEvent {

	public static final int REAL_NAME_APPROVE_SUBMIT_INFO_SUCCEED = 221;
	public static final int REAL_NAME_APPROVE_ALIPAY_SUCCEED = 222;
	public static final int REAL_NAME_UPLOAD_ID_CARD_PHOTO_SUCCEED = 223;
	public static final int START_REAL_NAME_APPROVE_HANDMADE = 224;
	public static final int REAL_NAME_APPROVE_BACK_SUBMIT_VERIFY_INFO = 225;

	public int state;
	
	public RealNameApproveEvent(int s) {
		this.state = s;
	}

	
	/**
	 * Returns the same value as the public state field; nothing checks that it is one of the
	 * declared codes.
	 */
	public int getCurrentState() {
		return state;
	}
	
}
