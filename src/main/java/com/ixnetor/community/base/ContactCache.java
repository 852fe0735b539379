/*
 * Loads friends, grouped friends and recent chats from storage into their managers, and pushes
 * profile updates to both the database and those in-memory records. Loading runs once from the
 * static initializer, the first time the class is used, for example through getInstance. A
 * ViewControlEventBus is posted after each stage: type 2 after friend data changes and type 1
 * after recent chats change, so listening views can refresh.
 */
package com.ixnetor.community.base;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.db.FriendTableDao;
import com.ixnetor.community.db.MessageDao;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.netbean.SyncOthersResp;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.entity.yzcontacts.SetFriend;
import com.ixnetor.community.util.FriendDataManager;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;

import java.util.List;
import java.util.concurrent.ConcurrentMap;

import de.greenrobot.event.EventBus;

public class ContactCache {

	protected static List<Friend>	friends;
	protected static List<SetFriend>	setFriends;
	protected static List<RecentChat>	recentChats;
	protected static ConcurrentMap<String, RecentChat>	recentChatMap;
	private static ContactCache instance;
	public ContactCache(){
		
	}
	static{
		loadAllData();
	}
	/**
	 * Lazily creates one shared instance; synchronized so concurrent first calls create only one.
	 */
	public synchronized static ContactCache getInstance(){
		if(instance==null){
			instance = new ContactCache();
		}
		return instance;
	}
	
	public void updateUserInfo(String userId, SyncOthersResp.OtherUser vo) {
		// Writes the profile to the friend table first; the cached Friend and the private
		// RecentChat are then updated only if they exist.
		FriendTableDao.getInstance().updateFriendInfo(vo.lev, userId, null, vo.age, vo.nickname, vo.constellation, vo.face, vo.sex, vo.level);
		Friend friend = FriendDataManager.getInstance().findFriend(userId);
		if (friend != null) {
			friend.faceImg = vo.face;
			friend.sex = vo.sex;
			friend.nickName = vo.nickname;
			friend.age = vo.age;
			friend.constellation = vo.constellation;
			friend.level = vo.level;
			friend.lev = vo.lev;
		}
		RecentChat recentChat = RecentChatManager.getInstance().getChat(RecentChatManager.TYPE_PRIVATE, userId);
		if (recentChat != null) {
			// A cached friend's display name takes priority over the raw nickname for the chat
			// title.
			recentChat.title = friend != null ? friend.getDisplayName() : vo.nickname;
			recentChat.face = vo.face;
			recentChat.sex = vo.sex;
			recentChat.age = vo.age;
			recentChat.consellation = vo.constellation;
			recentChat.level = vo.level;
			MessageDao.getInstance().updateRecentChat(recentChat.topPrimary, recentChat.time, recentChat.chatType, recentChat.targetId, recentChat.unreadCount, recentChat.content,
					recentChat.json, recentChat.imgType, recentChat.level);
		}
		// Posts type 2 then type 1, refreshing views built on friends and then on chats.
		postViewControl(2);
		postViewControl(1);
	}
	protected static void postViewControl(int type) {
		EventBus.getDefault().post(new ViewControlEventBus(type));
	}

	protected String getStringById(int id) {
		return YzApplication.context.getString(id);
	}
	
	public static void loadAllData() {
		long time = System.currentTimeMillis();
		// Each stage stores its list in its manager before posting the matching refresh event.
		List<Friend> friends = FriendDataManager.getInstance().loadFriends();
		FriendDataManager.getInstance().setFriends(friends);
		postViewControl(2);
		
		List<SetFriend> setFriends = FriendDataManager.getInstance().buildSetFriends();
		FriendDataManager.getInstance().setSetFriends(setFriends);
		postViewControl(2);
		
		final List<RecentChat> chats = RecentChatManager.getInstance().loadChats();
		RecentChatManager.getInstance().setChats(chats);
		postViewControl(1);
		// Logs the elapsed milliseconds for the whole load.
		Logger.logDebug("在数据库中读出所有的数据耗时：" + (System.currentTimeMillis() - time));
	}
	
}
