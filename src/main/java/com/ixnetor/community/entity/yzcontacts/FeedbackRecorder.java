/*
 * One customer-service chat message: text, type, direction, source and time.
 */
package com.ixnetor.community.entity.yzcontacts;

/**
 * 客服反馈聊天记录
 */
public class FeedbackRecorder {
	public String content;
	public int msgType;
	/** 收到或发出 */
	public int receiveOrSend;
	public String source;
	public long time;
}
