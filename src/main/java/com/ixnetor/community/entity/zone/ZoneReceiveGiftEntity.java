package com.ixnetor.community.entity.zone;

/**
 * A received gift row of the zone gift list: picture, name and count.
 */
public class ZoneReceiveGiftEntity {

	private String mGifturl;
	private String mGiftName;
	private int mGiftCount;

	public String getmGifturl() {
		return mGifturl;
	}

	public String getmGiftName() {
		return mGiftName;
	}

	public int getmGiftCount() {
		return mGiftCount;
	}
}
