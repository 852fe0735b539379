/*
 * Lazily created singleton holding one shared list of RoomBean; getRooms hands out the live list
 * itself, so callers fill, read and clear it directly.
 */
package com.ixnetor.community.util;

import com.ixnetor.community.entity.yzcontacts.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地搜索用的已知房间列表
 */
public class RoomListManager {
	private static RoomListManager instance;

	private final List<RoomBean> rooms = new ArrayList<>();

	public static synchronized RoomListManager getInstance() {
		if (instance == null) {
			instance = new RoomListManager();
		}
		return instance;
	}

	public List<RoomBean> getRooms() {
		return rooms;
	}
}
