package com.ixnetor.community.entity.yzcontacts;

/**
 * A known room for the local search: its id (decimal text), name and description.
 */
public class RoomBean {

	public String barId;
	public String barName;
	public String content;
}
