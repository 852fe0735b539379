/*
 * Gives each origin page a distinct number from 0 to 6, used to tag how a user reached another
 * user's profile from a ranking list, so the receiving page can tell the sources apart.
 */
package com.ixnetor.community.constant;

/**
 * 
 * 排行榜跳转到对方主播个人主页时添加的标识Tag
 * 
 */
public class RankListConstants {
	/* **************************************************************************主播相关排行榜定义******************************************************************************* */
	public static final int ORIGIN_PAGE_CHARM = 3;// 从摘心魅力排行榜跳转过去
	public static final int ORIGIN_PAGE_ONLINE = 1;// 从摘心At其他人跳转过去
	public static final int ORIGIN_PAGE_RICH = 0;// 从摘心富豪榜跳转过去
	public static final int ORIGIN_PAGE_WATCH_LIVE = 2;// 从看直播、听直播跳转过去
	/**
	 * Codes 4 to 6 are the rankings opened from a profile page, while 0 to 3 are the other
	 * origins.
	 */
	public static final int ORIGIN_PAGE_RICH_HOMEPAGE = 5;// 从某个主播的个人主页进入的富豪榜
	public static final int ORIGIN_PAGE_FANS_HOMEPAGE = 6;// 从某个用户的个人主页进入的热门人气榜
	public static final int ORIGIN_PAGE_CHARM_HOMEPAGE = 4;// 从某个主播的个人主页进入的魅力榜
}
