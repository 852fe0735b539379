package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

/**
 * 通知消息表 notify_message_table(msgid唯一)
 */
public class NotifyMessageDao extends BaseDao<String> {
	private static NotifyMessageDao instance;

	public static synchronized NotifyMessageDao getInstance() {
		if (instance == null) {
			instance = new NotifyMessageDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "notify_message_table";
	}

	/**
	 * @return false: 该msgid已存过(或未登录)
	 */
	public boolean insert(String json, long time, String msgid) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "json", json);
		putValue(cv, "time", time);
		putValue(cv, "msgid", msgid);
		long id = db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();
		return id > 0;
	}
}
