/*
 * Adds the acquaintance group's id and name to its inherited friends.
 */
package com.ixnetor.community.entity.yzcontacts;

/**
 * 按熟人分类的一组好友
 */
public class AcqFriend extends FriendsData {
	public AcqBean acqBean;

	public static class AcqBean {
		public String acqId;
		public String acqName;
	}
}
