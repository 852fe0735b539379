/*
 * Server result made of three public fields with no logic of their own.
 */
package com.ixnetor.community.entity.ranklist;

import com.ixnetor.community.base.BaseEntity.ServerResult;

public class ShareSpreadDialogBean extends ServerResult {
	/**
	 * 用户头像
	 */
	public String	face;
	/**
	 * 用户显示等级
	 */
	public int		level;
	/**
	 * 当前人气值
	 */
	public int		num;
}
