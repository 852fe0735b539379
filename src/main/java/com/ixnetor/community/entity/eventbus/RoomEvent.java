/*
 * Room event that pairs an integer type code with an optional payload, for code that switches on
 * eventType. The codes are not in one range: most lie between 1 and 26, and others lie between
 * 1001 and 1012 or between 10011 and 10046. A new constant must not reuse an existing value, or
 * receivers will not be able to tell the two apart.
 */
package com.ixnetor.community.entity.eventbus;

public class RoomEvent {

	public static final int EVENT_TYPE_ENTER_ROOM = 1;
	public static final int EVENT_TYPE_MESSAGE = 4;
	public static final int EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT = 1001;
	public static final int EVENT_TYPE_GET_FLOW_COUNT_RESULT = 1003;
	public static final int EVENT_TYPE_CANCEL_BE_MANAGER = 1012;
	public static final int EVENT_TYPE_ZUOJIA_ENTER = 10044;
	public static final int EVENT_TYPE_SOMEONE_LEAVE_ROOM = 1006;
	public static final int EVENT_TYPE_GIFT_CHANGED = 10;
	public static final int EVENT_TYPE_SOMEONE_ENTER_ROOM = 9;
	public static final int EVENT_TYPE_GAG_RESULT = 10011;
	public static final int EVENT_TYPE_SOMEONE_BE_GAGED = 11;
	public static final int EVENT_TYPE_MANGER_COUNT_LIMIT = 10045;
	public static final int EVENT_TYPE_KICK_YOU_OUT = 10046;
	public static final int EVENT_TYPE_SOMEONE_CANCEL_GAGED = 14;
	public static final int EVENT_TYPE_MODIFY_INFO = 16;
	public static final int EVENT_TYPE_OPEN_HOUSE = 17;
	public static final int EVENT_TYPE_END_UP_LIVE = 18;
	public static final int EVENT_TYPE_BARRAGE = 19;
	public static final int EVENT_TYPE_TEXT_MSG = 20;
	public static final int EVENT_TYPE_TIPS = 21;
	public static final int EVENT_TYPE_LIKED = 22;
	public static final int EVENT_TYPE_LIVE_STATE_CHANGE = 23;
	public static final int EVENT_TYPE_WARNING = 24;
	public static final int EVENT_TYPE_RECOMMEND_STATE_CHANGE = 25;
	public static final int EVENT_TYPE_REFRESH_ROOM_INFO = 26;
	
	
	
	public static final int EVENT_TYPE_YOU_SUCCESS_GET_MIC = 1009;
//	送礼
	public static final int EVENT_TYPE_SEND_GIFT = 1010;
//	任命管理
	public static final int EVENT_TYPE_BE_MANAGER = 1011;


	/**
	 * Untyped payload; the receiver must know from eventType which class to cast it to. It stays
	 * null when the one-argument constructor is used.
	 */
	public Object obj;
	public int eventType;

	public RoomEvent(int eventType) {
		this.eventType = eventType;
	}

	/**
	 * Use this constructor when the event needs data; the payload is stored as it is passed in.
	 */
	public RoomEvent(int eventType, Object obj) {
		this.eventType = eventType;
		this.obj = obj;
	}

}
