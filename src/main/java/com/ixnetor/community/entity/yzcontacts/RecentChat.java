package com.ixnetor.community.entity.yzcontacts;

/**
 * 最近会话
 * chatType: 0 私聊, 10 好友请求, 14 官方消息, 20 通知, 21 客服
 */
public class RecentChat {
	public String targetId;
	public int chatType;
	public String title;
	public String face;
	public int sex;
	public int age;
	public String consellation;
	public int level;
	/** 最后一条消息的摘要 */
	public String content;
	public int unreadCount;
	public long time;
	/** 置顶 */
	public int topPrimary;
	/** 最后一条消息的json */
	public String json;
	public int imgType;
	/** 草稿 */
	public String draft;
}
