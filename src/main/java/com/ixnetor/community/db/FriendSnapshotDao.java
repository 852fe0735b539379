/*
 * Builds every Friend in one raw SQL pass. It joins friends_table to set_friends_table on uid and
 * drops mappings whose set_id is null, empty or Friend.SET_ID_DELETE. A subquery fills in each
 * group name. It takes the database from DatabaseManager instead of BaseDao and closes only its
 * cursor.
 */
package com.ixnetor.community.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.entity.yzcontacts.Friend;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次读出全部好友: friends_table + set_friends_table + set_table
 * (与FriendDataManager.buildFriend逐个构建的结果相同,分组id为空或999的丢弃)
 */
public class FriendSnapshotDao {

	public static List<Friend> loadFriends() {
		List<Friend> friends = new ArrayList<>();
		SQLiteDatabase db = DatabaseManager.getDatabase();
		if (db == null) {
			return friends;
		}
		// The subquery returns null when no set_table row has the mapped set_id, so setName can be
		// null even though setId is set.
		Cursor cursor = db.rawQuery("SELECT f.uid, f.lev, f.remark_name, f.age, f.nickname, f.constellation, f.face, f.sex, f.level,"
				+ " m.set_id, (SELECT s.set_name FROM set_table s WHERE s.set_id = m.set_id LIMIT 1) AS set_name"
				+ " FROM friends_table f JOIN set_friends_table m ON m.uid = f.uid"
				+ " WHERE m.set_id IS NOT NULL AND m.set_id != '' AND m.set_id != ? ORDER BY f._id", new String[]{Friend.SET_ID_DELETE});
		// A uid mapped to several groups yields one joined row per group. Only the first row
		// returned for it is kept, so each friend appears once with a single group.
		List<String> seen = new ArrayList<>();
		while (cursor.moveToNext()) {
			// Columns are read by position in SELECT order, so changing the column list means
			// changing every index below.
			String uid = cursor.getString(0);
			if (seen.contains(uid)) {
				continue;
			}
			seen.add(uid);
			Friend friend = new Friend();
			friend.uid = uid;
			friend.lev = cursor.getInt(1);
			friend.remarkName = cursor.getString(2);
			friend.age = cursor.getInt(3);
			friend.nickName = cursor.getString(4);
			friend.constellation = cursor.getString(5);
			friend.faceImg = cursor.getString(6);
			friend.sex = cursor.getInt(7);
			friend.level = cursor.getInt(8);
			friend.setId = cursor.getString(9);
			friend.setName = cursor.getString(10);
			friends.add(friend);
		}
		cursor.close();
		return friends;
	}
}
