/*
 * Holds one profile row per friend uid in friends_table. values builds the column set shared by
 * save and update. save inserts or replaces a whole row, while update rewrites the given fields of
 * an existing row. insertFriend and updateFriendInfo simply forward to save and update. queryByUid
 * maps rows back to FriendDbBean.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友资料表 friends_table(每个uid一行)
 */
public class FriendTableDao extends BaseDao<DbBeans.FriendDbBean> {
	private static FriendTableDao instance;

	public static synchronized FriendTableDao getInstance() {
		if (instance == null) {
			instance = new FriendTableDao();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "friends_table";
	}

	private ContentValues values(Integer lev, String uid, String remarkName, Integer age, String nickname,
								 String constellation, String face, Integer sex, Integer level) {
		ContentValues cv = new ContentValues();
		putValue(cv, "lev", lev);
		putValue(cv, "uid", uid);
		putValue(cv, "remark_name", remarkName);
		putValue(cv, "age", age);
		putValue(cv, "nickname", nickname);
		putValue(cv, "constellation", constellation);
		putValue(cv, "face", face);
		putValue(cv, "sex", sex);
		putValue(cv, "level", level);
		return cv;
	}

	/**
	 * 同步时插入好友(表已清空)
	 */
	public boolean insertFriend(Integer lev, String uid, String remarkName, Integer age, String nickname,
								String constellation, String face, Integer sex, Integer level) {
		// Goes through save, so a uid already present is replaced instead of making the insert
		// fail.
		return save(lev, uid, remarkName, age, nickname, constellation, face, sex, level);
	}

	/**
	 * 插入或整行替换
	 */
	public boolean save(Integer lev, String uid, String remarkName, Integer age, String nickname,
						String constellation, String face, Integer sex, Integer level) {
		SQLiteDatabase db = getDatabase();
		// A null uid is rejected before writing, because it is the only key later lookups use.
		if (db == null || uid == null) {
			return false;
		}
		// With CONFLICT_REPLACE, a row that clashes on a unique column is deleted and the new one
		// inserted whole. Unlike update, fields left out are not carried over from the old row.
		long id = db.insertWithOnConflict(getTableName(), null,
				values(lev, uid, remarkName, age, nickname, constellation, face, sex, level), SQLiteDatabase.CONFLICT_REPLACE);
		closeDatabase();
		return id > 0;
	}

	/**
	 * 更新已有行,null值保持原值
	 */
	public boolean update(Integer lev, String uid, String remarkName, Integer age, String nickname,
						  String constellation, String face, Integer sex, Integer level) {
		// uid is passed as null so the key column is never rewritten; it appears only in the where
		// clause.
		ContentValues cv = values(lev, null, remarkName, age, nickname, constellation, face, sex, level);
		// An empty value set means there is nothing to write, so false is returned without running
		// an update.
		if (cv.size() == 0) {
			return false;
		}
		int rows = update(cv, "uid=?", new String[]{uid});
		closeDatabase();
		return rows > 0;
	}

	/**
	 * 同步到的用户资料写入已有的好友行(备注名为null时保持)
	 */
	public boolean updateFriendInfo(Integer lev, String uid, String remarkName, Integer age, String nickname,
									String constellation, String face, Integer sex, Integer level) {
		// Forwards to update, so fields passed as null keep their stored values.
		return update(lev, uid, remarkName, age, nickname, constellation, face, sex, level);
	}

	public List<DbBeans.FriendDbBean> queryByUid(String uid) {
		List<DbBeans.FriendDbBean> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		// A null uid gives an empty list without querying.
		if (db == null || uid == null) {
			return list;
		}
		Cursor cursor = db.query(getTableName(), null, "uid=?", new String[]{uid}, null, null, null);
		while (cursor.moveToNext()) {
			DbBeans.FriendDbBean bean = new DbBeans.FriendDbBean();
			// applyWay carries the lev column
			bean.applyWay = getInt(cursor, "lev");
			bean.uid = getString(cursor, "uid");
			bean.remarkName = getString(cursor, "remark_name");
			bean.age = getInt(cursor, "age");
			bean.nickName = getString(cursor, "nickname");
			bean.constellation = getString(cursor, "constellation");
			bean.faceImg = getString(cursor, "face");
			bean.sex = getInt(cursor, "sex");
			bean.level = getInt(cursor, "level");
			list.add(bean);
		}
		// Only the cursor is closed; reads leave the database open, unlike the write methods.
		closeCursor(cursor);
		return list;
	}

	public boolean delete(String uid) {
		int rows = delete("uid=?", new String[]{uid});
		closeDatabase();
		return rows > 0;
	}
}
