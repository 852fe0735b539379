package com.ixnetor.community.entity.eventbus;

/**
 * Posted after the user's own profile changed. eventType: 200 face, 201 nickname, 202 age,
 * 203 city, 206 sex.
 */
public class EditInfoEvent {

	public int eventType;

	public EditInfoEvent(int eventType) {
		this.eventType = eventType;
	}
}
