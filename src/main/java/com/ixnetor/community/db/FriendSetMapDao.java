/*
 * Maps friends to groups in set_friends_table, with one row per (uid, set_id) pair written.
 * Inserts and deletes close the database after running. query builds its WHERE clause from
 * whichever filters are non-null. It returns the newest mappings first, with the uid in key and
 * the group id in value.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友与分组的对应表 set_friends_table(uid -> set_id)
 */
public class FriendSetMapDao extends BaseDao<DbBeans.KeyValueBean> {
	private static FriendSetMapDao instance;

	public static synchronized FriendSetMapDao getInstance() {
		if (instance == null) {
			instance = new FriendSetMapDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "set_friends_table";
	}

	public boolean insertMapping(String uid, String setId) {
		// Same as insert; kept as a second name for callers.
		return insert(uid, setId);
	}

	public boolean insert(String uid, String setId) {
		ContentValues cv = new ContentValues();
		putValue(cv, "uid", uid);
		putValue(cv, "set_id", setId);
		long id = insert(cv);
		closeDatabase();
		return id > 0;
	}

	public boolean delete(String uid, String setId) {
		// A null setId removes the uid from every group. Otherwise only that one pairing is
		// removed.
		int rows = setId == null ? delete("uid=?", new String[]{uid})
				: delete("uid=? AND set_id=?", new String[]{uid, setId});
		closeDatabase();
		return rows > 0;
	}

	/**
	 * @param setId 为null时不限分组
	 * @return key=uid, value=分组id
	 */
	public List<DbBeans.KeyValueBean> query(String uid, String setId) {
		List<DbBeans.KeyValueBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// Example: uid "7" with a null setId gives "uid=?" and ["7"]. Both filters give "uid=? AND
		// set_id=?". Both null leave the clause empty, so the whole table is read.
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<>();
		if (uid != null) {
			where.append("uid=?");
			args.add(uid);
		}
		if (setId != null) {
			where.append(where.length() > 0 ? " AND " : "").append("set_id=?");
			args.add(setId);
		}
		Cursor cursor = db.query(getTableName(), null, where.length() == 0 ? null : where.toString(),
				args.isEmpty() ? null : args.toArray(new String[args.size()]), null, null, "_id DESC");
		while (cursor.moveToNext()) {
			DbBeans.KeyValueBean bean = new DbBeans.KeyValueBean();
			bean.key = getString(cursor, "uid");
			bean.value = getString(cursor, "set_id");
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}
}
