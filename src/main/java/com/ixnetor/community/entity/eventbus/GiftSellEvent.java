package com.ixnetor.community.entity.eventbus;

/**
 * Posted by the gift warehouse. eventType 400: gifts were sold, so the gift lists and the
 * balance are reloaded.
 */
public class GiftSellEvent {

	public static final int EVENT_GIFT_SOLD = 400;

	public int eventType;

	public GiftSellEvent(int eventType) {
		this.eventType = eventType;
	}
}
