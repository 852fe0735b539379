/*
 * Maps a room id to type 1 for prefix "100", 2 for "101", and 3 otherwise.
 */
package com.ixnetor.community.util;

/**
 * 房间逻辑类型解析器<br>
 * 
 */
public class RoomTypeParser {
	/**
	 * 解析房间逻辑类型
	 * 
	 * @param roomid
	 * @return
	 */
	public static int parseRoomType(String roomid) {
		return roomid.startsWith("100") ? 1 : roomid.startsWith("101") ? 2 : 3;
	}
}
