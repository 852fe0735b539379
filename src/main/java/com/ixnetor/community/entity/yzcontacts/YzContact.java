/*
 * Phone contact entry whose identity is its phone number alone: equals compares only numbers, and
 * hashCode uses only the last eight characters, so equal numbers always hash alike.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.util.TextHelper;

/**
 * 手机通讯录
 */
public class YzContact {

	public long contactsId;//手机通讯录id
	public String phoneNumber;//手机通讯录号码
	public String displayName;//手机通讯录昵称
	
	@Override
	public boolean equals(Object o) {
		if (o.getClass() != this.getClass()) {
			return false;
		}
		return phoneNumber.equals(((YzContact)o).phoneNumber);
	}
	
	@Override
	public int hashCode() {
		// Numbers shorter than eight characters all hash to 0; for example "13812345678" hashes
		// from "12345678".
		if (phoneNumber.length() >= 8) {
			String substring = phoneNumber.substring(phoneNumber.length()-8, phoneNumber.length());
			return TextHelper.toInt((Object) substring);
		}else{
			return 0;
		}
	}
	
	@Override
	public String toString() {
		return "YzContact [contactsId="	+ contactsId + ", phoneNumber=" + phoneNumber
				+ ", displayName=" + displayName + "]";
	}
}
