/*
 * Stores the recent-chat list in recent_chat_table, one row per (chat_type, target_id) pair. save
 * inserts or replaces a conversation, updateRecentChat rewrites the row with the matching pair,
 * and delete removes it. All three turn a null targetId into "" so they address the same row.
 * getByType sums unread counts for one chat type, and queryAll lists pinned chats first, then
 * newest.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近会话表 recent_chat_table,每个(chat_type, target_id)一行
 */
public class MessageDao extends BaseDao<DbBeans.RecentDbBean> {
	/**
	 * Lazily created singleton, guarded by synchronized getInstance.
	 */
	private static MessageDao instance;

	public static synchronized MessageDao getInstance() {
		if (instance == null) {
			instance = new MessageDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "recent_chat_table";
	}

	/** 某类会话的未读数 */
	public static class TypeCount {
		/**
		 * Holds the sum of unread_count over the type's chats, not the number of chats.
		 */
		public int count;
	}

	private ContentValues values(int topPrimary, long time, int chatType, String targetId, int unreadCount, String content,
								 String json, int imgType, int level) {
		ContentValues cv = new ContentValues();
		putValue(cv, "top_primary", topPrimary);
		putValue(cv, "time", time);
		putValue(cv, "chat_type", chatType);
		// A null target becomes "", the same mapping updateRecentChat and delete use in their
		// where clauses, so that pair can be found again.
		putValue(cv, "target_id", targetId == null ? "" : targetId);
		putValue(cv, "unread_count", unreadCount);
		putValue(cv, "content", content);
		putValue(cv, "last_message", json);
		putValue(cv, "img_type", imgType);
		putValue(cv, "level", level);
		return cv;
	}

	/**
	 * 插入或替换一个会话
	 */
	public boolean save(int topPrimary, long time, int chatType, String targetId, int unreadCount, String content,
						String json, int imgType, int level) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		// CONFLICT_REPLACE deletes the clashing row and inserts a new one, so the _id read back as
		// recordId can change.
		long id = db.insertWithOnConflict(getTableName(), null,
				values(topPrimary, time, chatType, targetId, unreadCount, content, json, imgType, level), SQLiteDatabase.CONFLICT_REPLACE);
		closeDatabase();
		return id > 0;
	}

	/**
	 * 更新已有会话
	 */
	public boolean updateRecentChat(int topPrimary, long time, int chatType, String targetId, int unreadCount, String content,
									String json, int imgType, int level) {
		// Every column is rewritten, including chat_type and target_id, which are set to the
		// values the where clause already matched.
		int rows = update(values(topPrimary, time, chatType, targetId, unreadCount, content, json, imgType, level),
				"chat_type=? AND target_id=?", new String[]{String.valueOf(chatType), targetId == null ? "" : targetId});
		closeDatabase();
		return rows > 0;
	}

	/**
	 * @return 该类会话的未读总数;没有该类会话时为null
	 */
	public TypeCount getByType(int chatType) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		// COUNT and SUM always give exactly one row. Example: two chats of type 3 with 2 and 5
		// unread give COUNT 2 and SUM 7, so count becomes 7.
		Cursor cursor = db.rawQuery("SELECT COUNT(*), SUM(unread_count) FROM " + getTableName() + " WHERE chat_type=?",
				new String[]{String.valueOf(chatType)});
		TypeCount typeCount = null;
		// With no chats of that type COUNT is 0 and null is returned, telling "no such chats"
		// apart from a total of 0.
		if (cursor.moveToNext() && cursor.getInt(0) > 0) {
			typeCount = new TypeCount();
			typeCount.count = cursor.getInt(1);
		}
		closeCursor(cursor);
		return typeCount;
	}

	/**
	 * 全部会话,置顶优先、时间倒序
	 */
	public List<DbBeans.RecentDbBean> queryAll() {
		List<DbBeans.RecentDbBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// A higher top_primary sorts first, so pinned chats lead; ties are ordered by newest time.
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, "top_primary DESC, time DESC");
		while (cursor.moveToNext()) {
			DbBeans.RecentDbBean bean = new DbBeans.RecentDbBean();
			bean.recordId = getInt(cursor, "_id");
			bean.topPrimary = getInt(cursor, "top_primary");
			bean.time = getLong(cursor, "time");
			bean.chatType = getInt(cursor, "chat_type");
			// The target_id column is exposed through the bean's uid field.
			bean.uid = getString(cursor, "target_id");
			bean.content = getString(cursor, "content");
			bean.unreadCount = getInt(cursor, "unread_count");
			bean.lastMessage = getString(cursor, "last_message");
			bean.level = getInt(cursor, "level");
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}

	public boolean delete(int chatType, String targetId) {
		int rows = delete("chat_type=? AND target_id=?", new String[]{String.valueOf(chatType), targetId == null ? "" : targetId});
		closeDatabase();
		return rows > 0;
	}
}
