/*
 * Keeps the set of blacklisted uids in defriend_table. contains tests membership by whether a
 * query on the uid finds any row. insert adds a uid with CONFLICT_IGNORE and deleteUid removes
 * every row with that uid; both close the database after writing. queryAll lists the uids in _id
 * order.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单uid表 defriend_table
 */
public class FriendUidDao extends BaseDao<DbBeans.SingleValueBean> {
	private static FriendUidDao instance;

	public static synchronized FriendUidDao getInstance() {
		if (instance == null) {
			instance = new FriendUidDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "defriend_table";
	}

	public boolean contains(String uid) {
		SQLiteDatabase db = getDatabase();
		// A null uid or a missing database both answer false.
		if (db == null || uid == null) {
			return false;
		}
		Cursor cursor = db.query(getTableName(), null, "uid=?", new String[]{uid}, null, null, null);
		// moveToNext is true only if at least one row matched, and that is all the check needs.
		boolean contains = cursor.moveToNext();
		closeCursor(cursor);
		return contains;
	}

	public boolean insert(String uid) {
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "uid", uid);
		// With CONFLICT_IGNORE, a row rejected by a table constraint raises no exception and the
		// stored row stays as it was; only an id above 0 counts as added.
		long id = db.insertWithOnConflict(getTableName(), null, cv, SQLiteDatabase.CONFLICT_IGNORE);
		closeDatabase();
		return id > 0;
	}

	public boolean deleteUid(String uid) {
		int rows = delete("uid=?", new String[]{uid});
		closeDatabase();
		return rows > 0;
	}

	public List<DbBeans.SingleValueBean> queryAll() {
		List<DbBeans.SingleValueBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// Ordered by _id, the oldest entries come first.
		Cursor cursor = db.query(getTableName(), null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			DbBeans.SingleValueBean bean = new DbBeans.SingleValueBean();
			bean.value = getString(cursor, "uid");
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}
}
