/*
 * Holds the server users matched to phone book numbers, as ContactEntity items read through
 * getResult.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * /friend/contacts.html 的结果: 通讯录号码对应的用户
 */
public class SyncContactResponseBean extends ServerResult {
	private List<ContactEntity> result;

	public List<ContactEntity> getResult() {
		return result;
	}
}
