package com.ixnetor.community.entity.eventbus;

/**
 * The account's balance or profile changed; eventType says why (600 recharge paid, 603 refresh).
 */
public class UpdateAccountEvent {

	public int eventType;

	public UpdateAccountEvent(int eventType) {
		this.eventType = eventType;
	}
}
