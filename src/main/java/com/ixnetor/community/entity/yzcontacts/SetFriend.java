/*
 * Pairs a friend set with its inherited friend list; toString appends the friend count, or 0 when
 * the list is null.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

public class SetFriend extends FriendsData{
	public SetBean setBean;
	public String toString() {
		return setBean.toString()+YzApplication.context.getString(R.string.friend_data_size)+(friends == null?0:friends.size());
	}
}
