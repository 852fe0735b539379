package com.ixnetor.community.entity;

/**
 * Values posted in a ValueHolder to tell contact screens what changed.
 */
public class EventType {

	public static final int SYNC_CONTACTS_OK = 1;
	public static final int CLEAR_NEW_CONTACT = 2;
}
