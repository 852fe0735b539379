package com.ixnetor.community.entity.eventbus;

/**
 * Description : 只是为了发动请求刷新网络数据的信号 update event from net
 */
public class UpdateZoneAlbumFromNetEvent {
	
	/**
	 * Carries no data; receiving the event is the whole signal.
	 */
	public UpdateZoneAlbumFromNetEvent() {

	}
}
