package com.ixnetor.community.entity.eventbus;

/**
 * The active network changed; networkType is one of the NETWORK_CHANGE_TO_ values.
 */
public class NetworkEvent {

	public static final int NETWORK_CHANGE_TO_WIFI = 1;
	public static final int NETWORK_CHANGE_TO_2G_3G_4G = 2;

	public int networkType;

	public NetworkEvent(int networkType) {
		this.networkType = networkType;
	}
}
