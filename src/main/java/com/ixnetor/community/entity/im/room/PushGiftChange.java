package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.entity.room.RoomPacket;

public class PushGiftChange extends RoomPacket {
	public int gift;// 送出仙豆数
	public int gold;// 余豆
	public int guard;//守护数
	public Act act;//活动参数  考核活动

	public int bonds;//亲密度


	/**
	 * Activity data attached to a gift change. num 1 means the activity is in its assessment
	 * state.
	 */
	public static class Act{
		public int num;//是否有活动   0：否  1：有 (活动是否进入考核状态)
		public int complete;//送礼业务完成情况  1:已完成  0未完成
		public int total;//领取完成所需总豆数
		public int processcode;
	}
}
