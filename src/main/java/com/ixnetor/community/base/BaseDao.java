/*
 * Base for the per-table DAOs of the current user's database. Each operation fetches the database
 * from DatabaseManager at call time, so it follows user switches. When nobody is logged in it
 * returns -1, 0 or null instead of touching SQLite. Subclasses only name their table; putValue
 * builds rows, and closeDatabase runs after writes.
 */
package com.ixnetor.community.base;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.db.DatabaseManager;

/**
 * 数据库表操作基类。每个子类对应当前用户数据库(以uid命名)中的一张表。
 */
public abstract class BaseDao<T> {

	protected abstract String getTableName();

	/** 当前用户的数据库,未登录时为null */
	protected SQLiteDatabase getDatabase() {
		return DatabaseManager.getDatabase();
	}

	protected long insert(ContentValues cv) {
		SQLiteDatabase db = getDatabase();
		return db == null ? -1 : db.insert(getTableName(), null, cv);
	}

	protected int update(ContentValues cv, String where, String[] args) {
		SQLiteDatabase db = getDatabase();
		return db == null ? 0 : db.update(getTableName(), cv, where, args);
	}

	protected int delete(String where, String[] args) {
		SQLiteDatabase db = getDatabase();
		return db == null ? 0 : db.delete(getTableName(), where, args);
	}

	/**
	 * 分页查询整表
	 */
	protected Cursor query(int offset, int limit, String orderBy) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return null;
		}
		// SQLite reads "offset,limit" as skip then take: offset 20 with limit 10 gives rows 21 to
		// 30 in orderBy order.
		return db.query(getTableName(), null, null, null, null, null, orderBy, offset + "," + limit);
	}

	protected int getInt(Cursor cursor, String column) {
		// getColumnIndex gives -1 for a column the cursor lacks, and the cursor then rejects it,
		// so the column must be in the query's projection.
		return cursor.getInt(cursor.getColumnIndex(column));
	}

	protected String getString(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	protected long getLong(Cursor cursor, String column) {
		return cursor.getLong(cursor.getColumnIndex(column));
	}

	/**
	 * 把值放进ContentValues,null值跳过
	 */
	protected void putValue(ContentValues cv, String key, Object value) {
		if (value == null) {
			return;
		}
		if (value instanceof Integer) {
			cv.put(key, (Integer) value);
		} else if (value instanceof Long) {
			cv.put(key, (Long) value);
		} else if (value instanceof Boolean) {
			// Booleans are stored as 1 or 0. Any type not listed falls through to its toString()
			// text.
			cv.put(key, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Float) {
			cv.put(key, (Float) value);
		} else if (value instanceof Double) {
			cv.put(key, (Double) value);
		} else {
			cv.put(key, value.toString());
		}
	}

	protected void closeCursor(Cursor cursor) {
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
	}

	/**
	 * 数据库连接由DatabaseManager按用户共享(事务跨多个DAO),这里不关闭连接,
	 * 只在用户切换后释放旧用户的连接。
	 */
	protected void closeDatabase() {
		DatabaseManager.releaseStale();
	}
}
