/*
 * Saves notification payloads in notify_message_table with their time and msgid. insert uses
 * CONFLICT_IGNORE, so a row that clashes with a stored one, such as a repeated msgid under the
 * table's uniqueness, is skipped instead of raising an error. queryAll returns every payload as a
 * Row, newest first.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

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
		// If the row is ignored, the first stored copy stays unchanged and the method reports
		// false.
		long id = db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();
		return id > 0;
	}

	/** 一条保存的推送 */
	public static class Row {
		public String json;
		/**
		 * Read from the time column, which sorts the list.
		 */
		public long time;
	}

	/**
	 * 全部推送,新的在前
	 */
	public List<Row> queryAll() {
		List<Row> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// Equal times fall back to _id DESC, putting the later insert first.
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, "time DESC, _id DESC");
		while (cursor.moveToNext()) {
			Row row = new Row();
			row.json = getString(cursor, "json");
			row.time = getLong(cursor, "time");
			list.add(row);
		}
		closeCursor(cursor);
		return list;
	}
}
