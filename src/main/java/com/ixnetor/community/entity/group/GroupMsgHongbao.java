/*
 * Group message that adds a hongbao type and a hongbao id to the base fields.
 */
package com.ixnetor.community.entity.group;

public class GroupMsgHongbao extends BaseGroupMsg {

	public int hongbaoType;
	public int hongbaoId;

}
