/*
 * Base for group chat messages. It holds the sender and group fields that every message kind
 * shares, and msgType tells which subclass the message is.
 */
package com.ixnetor.community.entity.group;

import com.ixnetor.community.base.BaseEntity.ServerResult;

/**
 * 聊天消息基类
 */
public class BaseGroupMsg extends ServerResult {

	public final static int MSG_TYPE_PIC = 0;
	public final static int MSG_TYPE_TEXT = 1;
	public final static int MSG_TYPE_TIPS = 2;
	public final static int MSG_TYPE_LIVE_NOTICE = 3;

	public String nickName;
	public int level;
	public int fromUid;
	public int groupId;
	public long time;
	public String groupFace;
	public String groupName;
	/**
	 * Expected to be one of the MSG_TYPE_* codes; the factory methods in the subclasses set it.
	 */
	public int msgType;
}
