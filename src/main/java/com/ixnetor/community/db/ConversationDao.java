/*
 * Keeps one row of conversation details per target_id for the current user and reads its draft
 * back.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

/**
 * 会话附加信息表 conversation_table(草稿等),每个target_id一行
 */
public class ConversationDao extends BaseDao<String> {
	private static ConversationDao instance;

	public static synchronized ConversationDao getInstance() {
		if (instance == null) {
			instance = new ConversationDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "conversation_table";
	}

	/**
	 * 写入会话信息,null值保持原值(没有该会话时新建)
	 */
	public boolean update(String targetId, String title, String face, String draft, Integer topPrimary, Long time) {
		SQLiteDatabase db = getDatabase();
		if (db == null || targetId == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "title", title);
		putValue(cv, "face", face);
		putValue(cv, "draft", draft);
		putValue(cv, "top_primary", topPrimary);
		putValue(cv, "time", time);
		// Only non-null arguments become columns, so a call with just draft set changes the draft
		// alone. If no row matched, or every argument was null, a new row is inserted with
		// target_id and whatever was given. For example, update(id, null, null, null, null, null)
		// on a new conversation inserts a row holding only target_id.
		int rows = cv.size() == 0 ? 0 : update(cv, "target_id=?", new String[]{targetId});
		if (rows == 0) {
			putValue(cv, "target_id", targetId);
			rows = insert(cv) > 0 ? 1 : 0;
		}
		closeDatabase();
		return rows > 0;
	}

	/**
	 * @return 该会话的草稿,没有时为null
	 */
	public String getDraft(String targetId) {
		SQLiteDatabase db = getDatabase();
		if (db == null || targetId == null) {
			return null;
		}
		Cursor cursor = db.query(getTableName(), new String[]{"draft"}, "target_id=?", new String[]{targetId}, null, null, null);
		// Null both when no row exists and when the row has no draft.
		String draft = cursor.moveToNext() ? cursor.getString(0) : null;
		closeCursor(cursor);
		return draft;
	}
}
