package com.ixnetor.community.entity.eventbus;

/**
 * Says whether the night-show tab is open (the home list's isopen flag).
 */
public class SwitchNightShowEvent {

	private boolean open;

	public SwitchNightShowEvent(boolean open) {
		this.open = open;
	}

	public boolean isOpen() {
		return open;
	}
}
