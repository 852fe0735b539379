/*
 * Plain holder filled once by its constructor, with public, non-final fields.
 */
package com.ixnetor.community.entity;

/**
 * 聊天表情: name为"[名称]"中的名称, path为assets中的gif
 */
public class ExpressionEntity {
	public int id;
	public String name;
	public String path;

	public ExpressionEntity(int id, String name, String path) {
		this.id = id;
		this.name = name;
		this.path = path;
	}
}
