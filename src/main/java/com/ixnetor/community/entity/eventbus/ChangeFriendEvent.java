/*
 * Event object with a public change code and a remark name fixed at construction and read through
 * its getter.
 */
package com.ixnetor.community.entity.eventbus;

/**
 * 好友资料变化。eventType 501 修改备注名, 500 已删除好友
 */
public class ChangeFriendEvent {
	public int eventType;
	private String remarkName;

	public ChangeFriendEvent(int eventType, String remarkName) {
		this.eventType = eventType;
		this.remarkName = remarkName;
	}

	public String getRemarkName() {
		return remarkName;
	}
}
