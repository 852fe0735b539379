package com.ixnetor.community.util;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.base.ContactCache;
import com.ixnetor.community.db.ConversationDao;
import com.ixnetor.community.db.DbBeans;
import com.ixnetor.community.db.MessageDao;
import com.ixnetor.community.entity.PushGiftNewsBean;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.msgpush.YzGfMsg;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.helper.RecentChatHandler;
import com.ixnetor.community.helper.notification.ChatNotifierSingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 最近会话。chatType: 0 私聊, 10 好友请求, 14 官方消息, 20 通知, 21 客服("1000")。
 * 新的会话先放进RecentChatHandler的缓冲,由YzApplication.handler(what 16777217)统一存库并并入列表。
 */
public class RecentChatManager extends ContactCache {

	public static final int TYPE_PRIVATE = 0;
	public static final int TYPE_FRIEND_APPLICATION = 10;
	public static final int TYPE_OFFICIAL = 14;
	public static final int TYPE_NOTIFICATION = 20;
	public static final int TYPE_CUSTOM_SERVICE = 21;
	public static final String CUSTOM_SERVICE_UID = "1000";

	private static RecentChatManager instance;

	public synchronized static RecentChatManager getInstance() {
		if (instance == null) {
			instance = new RecentChatManager();
		}
		return instance;
	}

	private static String key(int chatType, String targetId) {
		return chatType + "_" + (targetId == null ? "" : targetId);
	}

	public synchronized List<RecentChat> getAllChats() {
		if (recentChats == null) {
			recentChats = Collections.synchronizedList(new ArrayList<RecentChat>());
		}
		if (recentChatMap == null) {
			recentChatMap = new ConcurrentHashMap<>();
		}
		return recentChats;
	}

	/**
	 * @param privateOnly 只要私聊会话
	 */
	public synchronized List<RecentChat> getChats(boolean privateOnly) {
		List<RecentChat> list = new ArrayList<>();
		for (RecentChat chat : getAllChats()) {
			if (!privateOnly || chat.chatType == TYPE_PRIVATE) {
				list.add(chat);
			}
		}
		return list;
	}

	public synchronized RecentChat getChat(int chatType, String targetId) {
		getAllChats();
		RecentChat chat = recentChatMap.get(key(chatType, targetId));
		// 列表被外部清空时map也作废
		if (chat != null && !recentChats.contains(chat)) {
			recentChatMap.clear();
			for (RecentChat c : recentChats) {
				recentChatMap.put(key(c.chatType, c.targetId), c);
			}
			chat = recentChatMap.get(key(chatType, targetId));
		}
		return chat;
	}

	/**
	 * 从数据库读出全部会话(标题头像取好友资料或最后一条消息)
	 */
	public List<RecentChat> loadChats() {
		List<RecentChat> chats = new ArrayList<>();
		for (DbBeans.RecentDbBean bean : MessageDao.getInstance().queryAll()) {
			RecentChat chat = new RecentChat();
			chat.targetId = bean.uid;
			chat.chatType = bean.chatType == null ? 0 : bean.chatType;
			chat.time = bean.time;
			chat.topPrimary = bean.topPrimary;
			chat.unreadCount = bean.unreadCount;
			chat.content = bean.content;
			chat.json = bean.lastMessage;
			chat.level = bean.level;
			chat.draft = ConversationDao.getInstance().getDraft(chat.targetId);
			fillTitle(chat, null);
			if (chat.chatType == TYPE_PRIVATE && chat.json != null) {
				try {
					JSONObject json = new JSONObject(chat.json);
					if (chat.title == null) {
						chat.title = json.optString("nickname", chat.targetId);
					}
					if (chat.face == null) {
						chat.face = json.optString("face", null);
					}
				} catch (JSONException e) {
					Logger.logError("会话消息解析失败:" + chat.targetId);
				}
			}
			chats.add(chat);
		}
		sortChats(chats);
		return chats;
	}

	public synchronized void setChats(List<RecentChat> chats) {
		List<RecentChat> all = getAllChats();
		all.clear();
		all.addAll(chats);
		recentChatMap.clear();
		for (RecentChat chat : chats) {
			recentChatMap.put(key(chat.chatType, chat.targetId), chat);
		}
	}

	public synchronized void addChat(RecentChat chat) {
		getAllChats().add(chat);
		recentChatMap.put(key(chat.chatType, chat.targetId), chat);
	}

	public void copyChat(RecentChat dst, RecentChat src) {
		dst.targetId = src.targetId;
		dst.chatType = src.chatType;
		dst.title = src.title;
		dst.face = src.face;
		dst.sex = src.sex;
		dst.age = src.age;
		dst.consellation = src.consellation;
		dst.level = src.level;
		dst.content = src.content;
		dst.unreadCount = src.unreadCount;
		dst.time = src.time;
		dst.topPrimary = src.topPrimary;
		dst.json = src.json;
		dst.imgType = src.imgType;
		dst.draft = src.draft;
	}

	public synchronized void removeChat(RecentChat chat) {
		if (chat == null) {
			return;
		}
		getAllChats().remove(chat);
		recentChatMap.remove(key(chat.chatType, chat.targetId));
		MessageDao.getInstance().delete(chat.chatType, chat.targetId);
		postViewControl(1);
	}

	/**
	 * 置顶在前,其余按时间倒序
	 */
	public void sortChats(List<RecentChat> chats) {
		synchronized (chats) {
			Collections.sort(chats, new Comparator<RecentChat>() {
				@Override
				public int compare(RecentChat lhs, RecentChat rhs) {
					if (lhs.topPrimary != rhs.topPrimary) {
						return rhs.topPrimary - lhs.topPrimary;
					}
					return Long.compare(rhs.time, lhs.time);
				}
			});
		}
	}

	public synchronized int getTotalUnread() {
		int total = 0;
		for (RecentChat chat : getAllChats()) {
			total += chat.unreadCount;
		}
		return total;
	}

	public void clearUnread(int chatType, String targetId) {
		RecentChat chat = getChat(chatType, targetId);
		if (chat != null && chat.unreadCount > 0) {
			chat.unreadCount = 0;
			MessageDao.getInstance().save(chat.topPrimary, chat.time, chat.chatType, chat.targetId, 0, chat.content,
					chat.json, chat.imgType, chat.level);
			postViewControl(1);
		}
	}

	public void addDraftChat(String uid, String draft) {
		int chatType = CUSTOM_SERVICE_UID.equals(uid) ? TYPE_CUSTOM_SERVICE : TYPE_PRIVATE;
		RecentChat chat = newChat(chatType, uid);
		chat.draft = draft;
		RecentChat old = getChat(chatType, uid);
		if (old == null) {
			chat.time = System.currentTimeMillis();
			fillTitle(chat, null);
		}
		put(chat, true);
	}

	/**
	 * 私聊消息更新会话
	 *
	 * @param fromMe 我发出的(不加未读)
	 */
	public void updateRecentChat(SingleBaseMessage message, boolean fromMe) {
		String targetId = fromMe && message instanceof SingleContentMessage
				? ((SingleContentMessage) message).getTouid() : message.getFrom_uid();
		put(messageChat(TYPE_PRIVATE, targetId, message, fromMe), fromMe);
	}

	public void addChatMessage(SingleBaseMessage message, boolean fromMe) {
		updateRecentChat(message, fromMe);
	}

	/**
	 * 客服("1000")消息更新会话
	 */
	public void updateOfficialRecentChat(SingleBaseMessage message, boolean fromMe) {
		put(messageChat(TYPE_CUSTOM_SERVICE, CUSTOM_SERVICE_UID, message, fromMe), fromMe);
	}

	public void addCustomServiceMessage(SingleTextMessage message, boolean fromMe) {
		updateOfficialRecentChat(message, fromMe);
	}

	public void addFriendApplication(FriendApplication application) {
		RecentChat chat = newChat(TYPE_FRIEND_APPLICATION, null);
		chat.time = application.time > 0 ? application.time : System.currentTimeMillis();
		String name = application.friend != null ? application.friend.getDisplayName() : "";
		chat.content = YzApplication.context.getString(R.string.chat_friend_application_content, name);
		chat.unreadCount = unreadOf(chat) + 1;
		put(chat, false);
	}

	public void addFriendsOfFriendsHint() {
		RecentChat chat = newChat(TYPE_FRIEND_APPLICATION, null);
		chat.time = System.currentTimeMillis();
		chat.content = YzApplication.context.getString(R.string.chat_friends_of_friends_hint);
		chat.unreadCount = unreadOf(chat) + 1;
		put(chat, false);
	}

	public void addGiftNews(PushGiftNewsBean giftNews, long time) {
		if (giftNews == null || giftNews.userinfo == null) {
			return;
		}
		addOrUpdateChatSimple(TYPE_PRIVATE, String.valueOf(giftNews.userinfo.uid), giftNews.content, false, time, null);
	}

	/**
	 * 只更新会话的内容和时间
	 */
	public void addOrUpdateChatSimple(int chatType, String targetId, String content, boolean fromMe, long time, String json) {
		RecentChat chat = newChat(chatType, targetId);
		chat.content = content;
		chat.time = time;
		if (json != null) {
			chat.json = json;
		}
		if (chat.title == null) {
			fillTitle(chat, null);
		}
		chat.unreadCount = fromMe ? unreadOf(chat) : unreadOf(chat) + 1;
		put(chat, fromMe);
	}

	/**
	 * 官方推送(2031/2035)进官方消息会话;带topTime的通知(2034,分发时写入)进通知会话
	 */
	public void addGfNotice(YzGfMsg.PushInfo pushInfo, long time) {
		if (pushInfo == null) {
			return;
		}
		RecentChat chat = newChat(pushInfo.topTime > 0 ? TYPE_NOTIFICATION : TYPE_OFFICIAL, null);
		chat.time = pushInfo.topTime > 0 ? pushInfo.topTime : time;
		chat.content = TextHelper.isNotBlank(pushInfo.content) ? pushInfo.content : pushInfo.title;
		chat.unreadCount = unreadOf(chat) + 1;
		put(chat, false);
	}

	/** 缓冲中或列表中该会话的未读数 */
	private int unreadOf(RecentChat chat) {
		RecentChat old = getChat(chat.chatType, chat.targetId);
		return old == null ? 0 : old.unreadCount;
	}

	/** 以现有会话为底的新会话对象 */
	private RecentChat newChat(int chatType, String targetId) {
		RecentChat chat = new RecentChat();
		RecentChat old = getChat(chatType, targetId);
		if (old != null) {
			copyChat(chat, old);
		}
		chat.chatType = chatType;
		chat.targetId = targetId == null ? "" : targetId;
		if (old == null) {
			fillTitle(chat, null);
		}
		return chat;
	}

	private RecentChat messageChat(int chatType, String targetId, SingleBaseMessage message, boolean fromMe) {
		RecentChat chat = newChat(chatType, targetId);
		chat.time = message.getMsg_time();
		chat.content = summary(message);
		chat.json = message.getJson();
		chat.unreadCount = fromMe ? unreadOf(chat) : unreadOf(chat) + 1;
		fillTitle(chat, !fromMe && message instanceof SingleContentMessage ? (SingleContentMessage) message : null);
		return chat;
	}

	/**
	 * 标题和头像: 好友取好友资料,否则取对方发来的消息里的昵称头像;特殊会话取固定标题
	 */
	private void fillTitle(RecentChat chat, SingleContentMessage received) {
		switch (chat.chatType) {
			case TYPE_FRIEND_APPLICATION:
				chat.title = YzApplication.context.getString(R.string.chat_friend_application_title);
				return;
			case TYPE_OFFICIAL:
				chat.title = YzApplication.context.getString(R.string.chat_official_title);
				return;
			case TYPE_NOTIFICATION:
				chat.title = YzApplication.context.getString(R.string.chat_notification_title);
				return;
			case TYPE_CUSTOM_SERVICE:
				chat.title = YzApplication.context.getString(R.string.ixnetor_gf_my_custom_service);
				return;
		}
		Friend friend = friends == null || chat.targetId == null ? null : FriendDataManager.getInstance().findFriend(chat.targetId);
		if (friend != null) {
			chat.title = friend.getDisplayName();
			chat.face = friend.faceImg;
			chat.sex = friend.sex;
			chat.age = friend.age;
			chat.consellation = friend.constellation;
			chat.level = friend.level;
		} else if (received != null) {
			if (received.getNickname() != null) {
				chat.title = received.getNickname();
			}
			if (received.getFace() != null) {
				chat.face = received.getFace();
			}
		}
		if (chat.title == null) {
			chat.title = chat.targetId;
		}
	}

	/**
	 * 会话列表里显示的消息摘要
	 */
	private static String summary(BaseMessage message) {
		switch (message.getMsg_type()) {
			case SingleBaseMessage.MSG_TYPE_PICTURE:
				return YzApplication.context.getString(R.string.chat_summary_picture);
			case SingleBaseMessage.MSG_TYPE_VOICE:
				return YzApplication.context.getString(R.string.chat_summary_voice);
			case SingleBaseMessage.MSG_TYPE_EXPRESSION:
				return YzApplication.context.getString(R.string.chat_summary_expression);
			case SingleBaseMessage.MSG_TYPE_HONG_BAO:
				return YzApplication.context.getString(R.string.chat_summary_hongbao);
			case SingleBaseMessage.MSG_TYPE_SEND_GIFT:
				return YzApplication.context.getString(R.string.chat_summary_gift);
			default:
				return message instanceof SingleContentMessage ? ((SingleContentMessage) message).getContent() : "";
		}
	}

	/**
	 * 放进缓冲并通知handler存库;收到的新消息同时提醒
	 */
	private void put(RecentChat chat, boolean isCurrentChat) {
		RecentChatHandler.putRecentChat(key(chat.chatType, chat.targetId), chat, isCurrentChat);
		if (YzApplication.handler != null) {
			YzApplication.handler.sendEmptyMessage(16777217);
		}
		if (!isCurrentChat) {
			ChatNotifierSingleton.getInstance(YzApplication.context).notifyChat(chat);
		}
	}
}
