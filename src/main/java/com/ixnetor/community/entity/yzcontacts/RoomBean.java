package com.ixnetor.community.entity.yzcontacts;

/**
 * A known room for the local search: its id (decimal text), name, description and face image.
 */
public class RoomBean {

	public String barId;
	public String barName;
	public String content;
	public String faceimg;
}
