/*
 * Event object; the one-argument constructor leaves obj null, which for type 1 means blocked.
 */
package com.ixnetor.community.entity.eventbus;

/**
 * 单聊对象的关系变化。type 1: obj为null已拉黑; obj为新分组id(String)已解除拉黑
 */
public class SingleChatEvent {
	public int type;
	public Object obj;

	public SingleChatEvent(int type) {
		this.type = type;
	}

	public SingleChatEvent(int type, Object obj) {
		this.type = type;
		this.obj = obj;
	}
}
