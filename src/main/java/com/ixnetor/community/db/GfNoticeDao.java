package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

/**
 * 官方消息表 gf_notice_table
 */
public class GfNoticeDao extends BaseDao<String> {
	private static GfNoticeDao instance;

	public static synchronized GfNoticeDao getInstance() {
		if (instance == null) {
			instance = new GfNoticeDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "gf_notice_table";
	}

	/**
	 * @return false: 同一条消息已存过(或未登录)
	 */
	public boolean insert(String json, long time) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "json", json);
		putValue(cv, "time", time);
		long id = db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();
		return id > 0;
	}
}
