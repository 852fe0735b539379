/*
 * Buffers the newest RecentChat per key in a static concurrent map and, on the update message,
 * flushes each buffered entry to the message and conversation tables and to RecentChatManager,
 * then sorts the chats and posts EventBus refreshes. putRecentChat adjusts the unread count
 * against the buffered entry before replacing it, under the shared lock. That lock makes each put
 * atomic against the flush's conditional removal, so an entry put during a flush is kept for the
 * next one. The second message case vibrates and plays a sound according to the notification
 * settings.
 */
package com.ixnetor.community.helper;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.db.ConversationDao;
import com.ixnetor.community.db.MessageDao;
import com.ixnetor.community.entity.eventbus.ViewControlEventBus;
import com.ixnetor.community.entity.yzcontacts.RecentChat;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RecentChatHandler extends Handler{
	/** 最近会话的集合通过此map 来集中处理 */
	public static Map<String, RecentChat> recentChats = new ConcurrentHashMap<String, RecentChat>();
	public static ExecutorService threadPool = Executors.newFixedThreadPool(5);
	public static long pollIntervalMs = 100;
	/** Guards each read-then-put in putRecentChat against the flush's removal. */
	private static final Object sRecentLock = new Object();
	private Context context;

	public RecentChatHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		/** 更新最近会话 */
		case 16777217:
			Logger.logDebug("WHAT_UPDATE_RECENT");
			// 存储会话目标ID 并去重
			Set<String> targetIds = new HashSet<String>();
			for (Map.Entry<String, RecentChat> entry : recentChats.entrySet()) {
				RecentChat recentChat = entry.getValue();
				if (recentChat.chatType == RecentChatManager.TYPE_PRIVATE) {
					targetIds.add(recentChat.targetId);
				}
				// 先存消息
				MessageDao.getInstance().save(recentChat.topPrimary, recentChat.time, recentChat.chatType, recentChat.targetId,
						recentChat.unreadCount, recentChat.content, recentChat.json, recentChat.imgType, recentChat.level);

				// 再存草稿
				if (recentChat.draft != null) {
					ConversationDao.getInstance().update(recentChat.targetId, null, null, recentChat.draft, null, null);
				}
				// 再存会话
				RecentChat tempRecent = RecentChatManager.getInstance().getChat(recentChat.chatType, recentChat.targetId);
				if (tempRecent == null) {
					RecentChatManager.getInstance().addChat(recentChat);
				} else {
					RecentChatManager.getInstance().copyChat(tempRecent, recentChat);
				}
				// Non-private chats trigger a general refresh per entry, while private ones wait
				// for the per-target posts after sorting.
				if (recentChat.chatType != RecentChatManager.TYPE_PRIVATE) {
					EventBus.getDefault().post(new ViewControlEventBus(1));
				}
				// Only the entry saved leaves the buffer, not a newer one put under its key meanwhile.
				synchronized (sRecentLock) {
					recentChats.remove(entry.getKey(), recentChat);
				}
			}
			RecentChatManager.getInstance().sortChats(RecentChatManager.getInstance().getAllChats());
			for (String targetId : targetIds) {
				// 通知列表 私聊最新消息更新
				EventBus.getDefault().post(new ViewControlEventBus(1, targetId));
			}
			break;
		/** 新消息提示 震动和响铃 */
		case 16777218:
			if (NotifySettings.getInstance().isShakeNotify()) {
				DeviceUtils.vibrate(context);// 新消息震动
			}
			if (NotifySettings.getInstance().isSoundNotify()) {
				// 播放音频
				SoundPool mSoundPool = YzApplication.getSoundPool();
				if (mSoundPool != null && YzApplication.sSoundPoolMap != null) {
					// arg1 selects the sound id in sSoundPoolMap; it plays at volume 1 on both
					// channels, priority 0, no loop, normal rate.
					mSoundPool.play(YzApplication.sSoundPoolMap.get(msg.arg1), 1, 1, 0, 0, 1);
				}
			}
			break;
		}
		
	}

	/**
	 * 将最新消息加入回话队列中
	 * @param targetId
	 * @param recentChat
	 * @param isCurrentChat 是否是当前界面会话列表接受消息以便防止未读数++
	 */
	public static void putRecentChat(String targetId, RecentChat recentChat, boolean isCurrentChat) {
		try {
			synchronized (sRecentLock) {
			RecentChat oldReChat = recentChats.get(targetId);

			// With an earlier buffered entry and a chat not on screen, types 1 and 19 set unread
			// to 0, type 17 sets it to 1, and other types add one to the buffered count, e.g. 3
			// becomes 4; a first entry or the current chat keeps the incoming count.
			if (oldReChat != null && !isCurrentChat) {
				if (recentChat.chatType == 1
						|| recentChat.chatType == 19) {
					recentChat.unreadCount = 0;
				} else if (recentChat.chatType == 17) {
					recentChat.unreadCount = 1;
				} else {
					recentChat.unreadCount = oldReChat.unreadCount + 1;
				}
			}

			recentChats.put(targetId, recentChat);	
			}
			Logger.logDebug("=======key" + targetId);
			Logger.logDebug("=======unreadCount:" + recentChat.unreadCount);
		} catch (Exception e) {
			Logger.logDebug("putToRecentQueue==》e:" + e.toString());
		}
	}

}
