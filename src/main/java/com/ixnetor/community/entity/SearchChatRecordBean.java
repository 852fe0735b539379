/*
 * Plain data holder for one conversation row in a local chat-record search result.
 */
package com.ixnetor.community.entity;

/**
 * 本地聊天记录搜索结果: 与uid的会话中有searchMsgNum条匹配
 */
public class SearchChatRecordBean {
	public String uid;
	public String title;
	public String face;
	public int searchMsgNum;
	/** 0 单聊, 其他为房间(barId) */
	public int type;
	public String barId;
}
