package com.ixnetor.community.entity.eventbus;

/**
 * Tells screens to refresh a part of their views; evenType says which part, and tag, when set,
 * which item (e.g. type 1 with the uid of the chat whose latest message changed).
 */
public class ViewControlEventBus {

	private int evenType;
	private String tag;

	public ViewControlEventBus(int evenType) {
		this.evenType = evenType;
	}

	public ViewControlEventBus(int evenType, String tag) {
		this.evenType = evenType;
		this.tag = tag;
	}

	public int getEvenType() {
		return evenType;
	}

	public String getTag() {
		return tag;
	}
}
