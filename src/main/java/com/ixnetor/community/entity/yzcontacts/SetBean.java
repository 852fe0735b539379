/*
 * Holds one friend group's id and name.
 */
package com.ixnetor.community.entity.yzcontacts;

/**
 * 好友分组
 */
public class SetBean {
	public String setId;
	public String setName;
}
