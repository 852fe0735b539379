package com.ixnetor.community.entity.im.chat.core.base;

/**
 * 图片/语音消息的文件状态
 * state: 1 新建, 2 上传中, 4 已发送, 8 发送失败, 16/4096 失败,
 * 256/512 缩略图(文件)未下载, 1024 已下载, 2048 下载失败
 */
public class ObjectState {
	public static final int STATE_NEW = 1;
	public static final int STATE_NOT_LOADED = 256;

	/** 本地原文件路径 */
	public String objectPath;
	/** 本地缩略图路径 */
	public String thumbnailPath;
	/** 服务器文件key */
	public String imgkey;
	public int state;
	public int rotation;
}
