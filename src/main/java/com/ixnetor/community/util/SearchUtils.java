/*
 * Searches in-memory friends, rooms and each friend's stored chat messages for a keyword, skipping
 * null entries. Each search returns a new list of matches in source order. Matching uses
 * String.contains, so it is case-sensitive, and an empty keyword matches every non-null friend and
 * room.
 */
package com.ixnetor.community.util;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.SearchChatRecordBean;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils {

	/**
	 * 搜索用户，
	 */
	public static List<Friend> searchFriends(String keyword) {
		List<Friend> list = new ArrayList<>();
		List<Friend> friends = FriendDataManager.getInstance().getFriends();
		StringBuffer tempBuffer;
		for (Friend friend : friends) {
			if (friend != null) {
				tempBuffer = new StringBuffer();
				// Nickname and remark name each get a trailing space, and blank values are
				// skipped. For example, nickname "ab", remark "cd" and uid "9" give "ab cd 9",
				// which matches "b c" but not "bc".
				appendIfNotEmpty(tempBuffer, friend.nickName == null ? null : friend.nickName + " ");
				appendIfNotEmpty(tempBuffer, friend.remarkName == null ? null : friend.remarkName + " ");
				appendIfNotEmpty(tempBuffer, friend.uid );
				if (tempBuffer.toString().contains(keyword)) {
					list.add(friend);
				}
			}
		}
		return list;
	}

	private static void appendIfNotEmpty(StringBuffer stringBuffer, String append) {
		if (TextHelper.isNotBlank(append)) {
			stringBuffer.append(append);
		}
	}

	/**
	 * 搜索房间，根据房间名和内容进行匹配
	 */
	public static List<RoomBean> searchRooms(String keyword) {
		List<RoomBean> list = new ArrayList<>();
		List<RoomBean> rooms = RoomListManager.getInstance().getRooms();
		for (RoomBean bean : rooms) {
			if (bean != null) {
				// A room matches on either its name or its content.
				if (bean.barName.contains(keyword) || bean.content.contains(keyword)) {
					list.add(bean);
				}
			}
		}
		return list;
	}

	/**
	 * 搜索聊天记录,根据聊天内容进行匹配
	 */
	public static List<SearchChatRecordBean> searchChatRecords(String keyword) {
		List<SearchChatRecordBean> tempList = new ArrayList<>();
		List<Friend> friends = FriendDataManager.getInstance().getFriends();
		for (Friend friend : friends) {
			if (friend != null) {
				List<BaseMessage> messages = ChatMessageManager.getInstance().getMessages(friend.uid, 1);
				if (!ListUtils.isEmpty(messages)) {
					// count is the number of this friend's content messages whose text contains
					// the keyword. The friend is added only when count is above zero, titled with
					// the remark name if it is not blank, else the nickname.
					int count = 0;
					for (BaseMessage baseMsg : messages) {
						if (baseMsg != null && baseMsg instanceof SingleContentMessage) {
							SingleTextMessage msg = (SingleTextMessage) baseMsg;
							count = msg.getContent().contains(keyword) ? count + 1 : count;
						}
					}
					if (count > 0) {
						SearchChatRecordBean tempBean = new SearchChatRecordBean();
						tempBean.uid = friend.uid;
						if (TextHelper.isNotBlank(friend.remarkName)) {
							tempBean.title = friend.remarkName;
						} else {
							tempBean.title = friend.nickName;
						}
						tempBean.face = friend.faceImg;
						tempBean.searchMsgNum = count;
						tempBean.type = 0;
						tempList.add(tempBean);
					}
				}
			}
		}
		return tempList;
	}

}
