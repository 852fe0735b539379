/*
 * Appends recommended-anchor push payloads with their time to recommend_anchor_table and closes
 * the database after each write. insert uses CONFLICT_IGNORE, so a row the table's constraints
 * reject is skipped quietly and reported as false.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

/**
 * 推荐主播消息表 recommend_anchor_table: the recommended-anchor pushes (cid 2035) as received.
 */
public class RecommendAnchorDao extends BaseDao<String> {
	private static RecommendAnchorDao instance;

	public static synchronized RecommendAnchorDao getInstance() {
		if (instance == null) {
			instance = new RecommendAnchorDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "recommend_anchor_table";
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
		// Only an id above 0 counts as a stored row.
		long id = db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();
		return id > 0;
	}
}
