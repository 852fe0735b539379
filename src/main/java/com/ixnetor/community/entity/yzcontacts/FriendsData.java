/*
 * Holds one friend-list group's members; AcqFriend adds its group identity.
 */
package com.ixnetor.community.entity.yzcontacts;

import java.util.List;

/**
 * 好友列表中一组的成员
 */
public class FriendsData {
	public List<Friend> friends;
}
