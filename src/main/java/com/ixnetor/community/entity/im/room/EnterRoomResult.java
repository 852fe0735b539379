package com.ixnetor.community.entity.im.room;

import com.ixnetor.community.base.BaseEntity.BaseAckPacket;

/**
 * Reply to entering a room. owner is a long uid here, while roomId is an int.
 */
public class EnterRoomResult extends BaseAckPacket {
	public long owner;// uid
	public int roomId;//房间id
	public String nickname;//用户昵称
	public String face;//头像
	public int bonds;//亲密度
	public int level;//用户登录等级
	public String name;//播主姓名name
	public String faceimg;//banner,占位图使用
	public int hasfamily;//0，切主播没有家族，1，主播有家族
	public int num;//播主鲜花数
	public boolean gag;//当前用户是否禁言 true禁言  false没有禁言
	public int livestate;//直播状态 1直播中  2回放状态
	public int guard;//守护数
	public boolean liked;// 观众是否已对主播点了赞
	/**
	 * 直播状态
	 * 0：非直播
	 * 1：直播
	 */
	public int livingType = 0;
	/**
	 * 这个字段为true代表主播允许观看自己的直播，为false代表不允许
	 */
	public boolean liveControl;
	/**
	 * 看过人数
	 */
	public int looknum;//用于流处理，可以无视
	public String mode;// 3 表示竖屏推流  1 横屏Android  2 横屏ios
	public int cause;// 统计方式  1 大回放列表进入  2 第二级回放列表进入大回放  3 次回放列表点击进入  4 甜心页面 3图进入  5 新人榜 3图进入 6 每日排行在线用户进入  7点击通知栏直接进入回放
	public int isnew;// 1 新主播  0 老主播

	/**
	 * 是否  开启私播
	 * @return
	 */
	public boolean isPrivateLive(){
		// Only livingType 1 counts as a private live. The default 0 means it is not one.
		return livingType==1;
	}



}
