/*
 * Stores new-friend notifications in new_friend_table through the BaseDao helpers. saveOrUpdate
 * looks the uid up first, so it updates an existing row instead of adding a second one. Reads come
 * back newest first by the time column and close only their cursor. Writes close the database once
 * they finish. Every saveOrUpdate sets the bubble flag to 1, while update writes whatever flag the
 * caller passes.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 新朋友通知表 new_friend_table
 */
public class FriendDao extends BaseDao<DbBeans.ContactDbBean> {
	/**
	 * Created lazily on the first getInstance call; synchronized getInstance keeps two threads
	 * from building two instances.
	 */
	private static FriendDao instance;

	public static synchronized FriendDao getInstance() {
		if (instance == null) {
			instance = new FriendDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "new_friend_table";
	}

	public List<DbBeans.ContactDbBean> queryAll() {
		return query(null, null);
	}

	/**
	 * @return 没有该uid时为null
	 */
	public DbBeans.ContactDbBean queryByUid(String uid) {
		// Rows come ordered by time DESC, so if several rows ever share a uid, the newest one is
		// returned.
		List<DbBeans.ContactDbBean> list = query("uid=?", new String[]{uid});
		return list.isEmpty() ? null : list.get(0);
	}

	private List<DbBeans.ContactDbBean> query(String where, String[] args) {
		List<DbBeans.ContactDbBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		// getDatabase can yield null, and the caller then gets an empty list instead of an
		// exception.
		if (db == null) {
			return list;
		}
		// With null where and args, as queryAll passes, the whole table is read.
		Cursor cursor = db.query(getTableName(), null, where, args, null, null, "time DESC");
		while (cursor.moveToNext()) {
			DbBeans.ContactDbBean bean = new DbBeans.ContactDbBean();
			bean.uid = getString(cursor, "uid");
			bean.remarkName = getString(cursor, "remark_name");
			bean.faceImg = getString(cursor, "face_img");
			bean.nickName = getString(cursor, "nickname");
			bean.sex = getInt(cursor, "sex");
			bean.age = getInt(cursor, "age");
			bean.constellation = getString(cursor, "constellation");
			bean.level = getInt(cursor, "level");
			bean.time = getLong(cursor, "time");
			list.add(bean);
		}
		closeCursor(cursor);
		return list;
	}

	public boolean saveOrUpdate(DbBeans.ContactDbBean bean) {
		// For an existing uid the bubble is set back to 1, but time is not written, so the row
		// keeps its first time and its place in the time ordering.
		if (queryByUid(bean.uid) != null) {
			return update(bean.uid, bean.remarkName, bean.faceImg, bean.nickName, bean.sex, bean.age, bean.constellation, bean.level, 1);
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "uid", bean.uid);
		putValue(cv, "remark_name", bean.remarkName);
		putValue(cv, "face_img", bean.faceImg);
		putValue(cv, "nickname", bean.nickName);
		putValue(cv, "sex", bean.sex);
		putValue(cv, "age", bean.age);
		putValue(cv, "constellation", bean.constellation);
		putValue(cv, "level", bean.level);
		putValue(cv, "time", bean.time);
		// A newly inserted notification always starts with its bubble shown.
		putValue(cv, "bubble", 1);
		long id = insert(cv);
		closeDatabase();
		return id > 0;
	}

	/**
	 * null值保持原值
	 *
	 * @param bubble 是否显示新朋友气泡(0清除)
	 */
	public boolean update(String uid, String remarkName, String faceImg, String nickName, Integer sex, Integer age,
						  String constellation, Integer level, int bubble) {
		ContentValues cv = new ContentValues();
		putValue(cv, "remark_name", remarkName);
		putValue(cv, "face_img", faceImg);
		putValue(cv, "nickname", nickName);
		putValue(cv, "sex", sex);
		putValue(cv, "age", age);
		putValue(cv, "constellation", constellation);
		putValue(cv, "level", level);
		// bubble is a primitive int, so unlike the nullable fields it is always written; passing 0
		// clears the bubble.
		putValue(cv, "bubble", bubble);
		int rows = update(cv, "uid=?", new String[]{uid});
		closeDatabase();
		return rows > 0;
	}
}
