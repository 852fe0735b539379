/*
 * Keeps friend groups in set_table as rows of a group name and a group id. insertGroup adds one
 * row and then closes the database. querySets reads either every group or only the rows with a
 * given set_id, ordered by _id. It returns each row as a KeyPairBean and closes only the cursor.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友分组表 set_table: 分组id与分组名
 */
public class FriendGroupManager extends BaseDao<DbBeans.KeyPairBean> {
	private static FriendGroupManager instance;

	public static synchronized FriendGroupManager getInstance() {
		if (instance == null) {
			instance = new FriendGroupManager();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "set_table";
	}

	public boolean insertGroup(String setName, String setId) {
		ContentValues cv = new ContentValues();
		putValue(cv, "set_name", setName);
		putValue(cv, "set_id", setId);
		// No check for an existing set_id is made here, and a result above 0 counts as a
		// successful insert.
		long id = insert(cv);
		closeDatabase();
		return id > 0;
	}

	/**
	 * @param setId 为null时查询全部分组
	 * @return key=分组名, value=分组id
	 */
	public List<DbBeans.KeyPairBean> querySets(String setId) {
		List<DbBeans.KeyPairBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// A null setId selects every row. Otherwise every row whose set_id matches is returned, so
		// the result can hold more than one entry.
		Cursor cursor = setId == null
				? db.query(getTableName(), null, null, null, null, null, "_id")
				: db.query(getTableName(), null, "set_id=?", new String[]{setId}, null, null, "_id");
		while (cursor.moveToNext()) {
			DbBeans.KeyPairBean bean = new DbBeans.KeyPairBean();
			bean.key = getString(cursor, "set_name");
			bean.value = getString(cursor, "set_id");
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}
}
