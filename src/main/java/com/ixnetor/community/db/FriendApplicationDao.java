package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnetor.community.base.BaseDao;
import com.ixnetor.community.entity.yzcontacts.Friend;
import com.ixnetor.community.entity.yzcontacts.FriendApplication;
import com.ixnetor.community.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class FriendApplicationDao extends BaseDao<FriendApplication> {
	private static FriendApplicationDao instance;

	@Override
	protected String getTableName() {
		return "friend_application_table";
	}

	public static FriendApplicationDao getInstance() {
		if (instance == null) {
			instance = new FriendApplicationDao();
		}
		return instance;
	}


	/**
	 * Many int parameters sit next to each other, so swapping two of them still compiles. Callers
	 * must keep this exact order.
	 */
	public boolean upsertRow(Integer lev, String faceImg, String nickName,
							 String uid, int sex, int applyWay, int readState, int accessState, long time, int type, boolean isDeadline, String reason, String setId, int age, String constellation) {
		// The lookup by uid decides between update and insert. The cursor is closed in each branch
		// before the write.
		Cursor cursor = getDatabase().query(getTableName(), null, "friend_application_uid=?",
				new String[]{uid}, null, null, null);
		boolean isSuccess;
		if (cursor.moveToNext()) {
			cursor.close();
			// The update matches every row with this uid, not just the one found.
			isSuccess = updateRow(lev, faceImg, nickName, uid, sex, applyWay, readState, accessState, time, type, isDeadline, reason, setId, age, constellation);
		} else {
			cursor.close();
			isSuccess = insertRow(lev, faceImg, nickName, uid, sex, applyWay, readState, accessState, time, type, isDeadline, reason, setId, age, constellation);
		}

		return isSuccess;
	}

	/**
	 * 插入一条上火记录
	 *
	 * @param faceImg   用户头像图标
	 * @param nickName  用户昵称
	 * @param lev       用户等级
	 * @param uid       用户ID
	 * @param sex       用户性别
	 * @param applyWay 添加好友的方式
	 */
	public boolean insertRow(Integer lev, String faceImg, String nickName,
							 String uid, int sex, int applyWay, int readState, int accessState, long time, int type, boolean isDeadline, String reason, String setId, int age, String constellation) {
		// The nickname is decoded before storing, here and in updateRow. Reads return the decoded
		// form.
		nickName = UrlUtils.decodeIfSafe(nickName);
		ContentValues cv = new ContentValues();
		cv.put("friend_application_apply_way", applyWay);
		cv.put("friend_application_face_img", faceImg);
		cv.put("friend_application_name", nickName);
		cv.put("friend_application_lev", lev);
		cv.put("friend_application_sex", sex);
		cv.put("friend_application_access_state", accessState);
		cv.put("friend_application_uid", uid);
		// The boolean is stored as 1 or 0. Reads treat only 1 as true.
		cv.put("friend_application_deadline", isDeadline ? 1 : 0);
		cv.put("friend_application_read_state", readState);
		cv.put("friend_application_access_state", accessState);
		cv.put("friend_application_time", time);
		cv.put("friend_application_type", type);
		cv.put("friend_application_reason", reason);
		cv.put("friend_application_set_id", setId);
		cv.put("friend_application_age", age);
		cv.put("friend_application_constellation", constellation);
		long rowId = insert(cv);
		// The database is closed after each insert, update and delete.
		closeDatabase();
		return rowId > 0 ? true : false;
	}

	/**
	 * 通过id删除指定上火列表项
	 *
	 * @param id 对应数据库id项
	 * @return 是否删除成功
	 */
	public boolean deleteById(int id) {
		// The id is passed as text for the _id selection argument.
		int result = delete("_id=?", new String[]{id + ""});
		closeDatabase();
		return result > 0 ? true : false;
	}

	/**
	 * 更新数据
	 * 更新条件为数据的uid
	 *
	 * @param faceImg   用户头像图标
	 * @param nickName  用户昵称
	 * @param lev       用户等级
	 * @param uid       用户ID
	 * @param sex       用户性别
	 * @param applyWay 添加好友的方式
	 */
	public boolean updateRow(Integer lev, String faceImg, String nickName,
							 String uid, int sex, int applyWay, int readState, int accessState, long time, int type, boolean isDeadline, String reason, String setId, int age, String constellation) {
		nickName = UrlUtils.decodeIfSafe(nickName);
		ContentValues cv = new ContentValues();
		cv.put("friend_application_apply_way", applyWay);
		cv.put("friend_application_face_img", faceImg);
		cv.put("friend_application_name", nickName);
		cv.put("friend_application_sex", sex);
		cv.put("friend_application_reason", reason);
		cv.put("friend_application_uid", uid);
		cv.put("friend_application_deadline", isDeadline ? 1 : 0);
		cv.put("friend_application_read_state", readState);
		cv.put("friend_application_access_state", accessState);
		cv.put("friend_application_time", time);
		cv.put("friend_application_type", type);
		cv.put("friend_application_set_id", setId);
		cv.put("friend_application_age", age);
		cv.put("friend_application_lev", lev);
		cv.put("friend_application_constellation", constellation);
		// uid + "" turns a null uid into the text "null".
		int result = update(cv, "friend_application_uid=?", new String[]{uid + ""});
		closeDatabase();
		return result > 0 ? true : false;
	}

	public List<FriendApplication> queryPage(int limit, int offset) {
		List<FriendApplication> list = new ArrayList<>();
		// Offset is passed before limit, the reverse of this method's own parameter order.
		Cursor cursor = query(offset, limit, "friend_application_time");
		// A null cursor yields an empty list.
		while (cursor != null && cursor.moveToNext()) {
			Friend friend = new Friend.Builder()
					.setFaceImg(getString(cursor, "friend_application_face_img"))
					.setNickName(getString(cursor, "friend_application_name"))
					.setSex(getInt(cursor, "friend_application_sex"))
					.setSetId(getString(cursor, "friend_application_set_id"))
					.setAge(getInt(cursor, "friend_application_age"))
					.setLev(getInt(cursor, "friend_application_lev"))
					.setConstellation(getString(cursor, "friend_application_constellation"))
					.setUid(getString(cursor, "friend_application_uid"))
					.build();
			FriendApplication application = new FriendApplication.Builder()
					.setFriend(friend)
					.setApplyWay(getInt(cursor, "friend_application_apply_way"))
					.setIsDeadline(1 == getInt(cursor, "friend_application_deadline") ? true : false)
					.setAccessState(getInt(cursor, "friend_application_access_state"))
					.setReadState(getInt(cursor, "friend_application_read_state"))
					.setReason(getString(cursor, "friend_application_reason"))
					.setTime(getLong(cursor, "friend_application_time"))
					.setType(getInt(cursor, "friend_application_type"))
					.setId(getInt(cursor, "_id"))
					.build();
			list.add(application);
		}
		closeCursor(cursor);
		closeDatabase();
		return list;
	}
	
	public FriendApplication queryByUid(String uid){
		// A null uid returns null without querying.
		if (uid == null) {
			return null;
		}
		// If several rows share the uid, only the first is returned.
		Cursor cursor = getDatabase().rawQuery("select * from " + getTableName() + " where friend_application_uid=?", new String[]{uid});
		FriendApplication application = null;
		if (cursor.moveToNext()) {
			Friend friend = new Friend.Builder()
					.setFaceImg(getString(cursor, "friend_application_face_img"))
					.setNickName(getString(cursor, "friend_application_name"))
					.setSex(getInt(cursor, "friend_application_sex"))
					.setSetId(getString(cursor, "friend_application_set_id"))
					.setAge(getInt(cursor, "friend_application_age"))
					.setLev(getInt(cursor, "friend_application_lev"))
					.setConstellation(getString(cursor, "friend_application_constellation"))
					.setUid(getString(cursor, "friend_application_uid"))
					.build();
			application = new FriendApplication.Builder()
					.setFriend(friend)
					.setApplyWay(getInt(cursor, "friend_application_apply_way"))
					.setIsDeadline(1 == getInt(cursor, "friend_application_deadline") ? true : false)
					.setAccessState(getInt(cursor, "friend_application_access_state"))
					.setReadState(getInt(cursor, "friend_application_read_state"))
					.setReason(getString(cursor, "friend_application_reason"))
					.setTime(getLong(cursor, "friend_application_time"))
					.setType(getInt(cursor, "friend_application_type"))
					.setId(getInt(cursor, "_id"))
					.build();
		}
		// Only the cursor is closed here. The database stays open, unlike in queryPage.
		cursor.close();
		return application;
	}

	public boolean deleteApplication(FriendApplication application) {
		// Deletes by row id, so application.id must come from a row read by this DAO.
		return deleteById(application.id);
	}
	
	public boolean updateApplication(FriendApplication application) {
		// Matches rows by friend.uid. application.friend must be non-null, or this throws a
		// NullPointerException.
		return updateRow(application.friend.lev, 
				 application.friend.faceImg,
				 application.friend.nickName,
				 application.friend.uid,
				 application.friend.sex, 
				 application.applyWay,
				 application.readState,
				 application.accessState,
				 application.time,
				 application.type,
				 application.isDeadline,
				 application.reason,
				 application.friend.setId,
				 application.friend.age,
				 application.friend.constellation
				);
	}

	public boolean upsertApplication(FriendApplication application) {
		// Inserts or updates by friend.uid. friend must be non-null here too.
		return upsertRow(application.friend.lev, 
					application.friend.faceImg, 
					application.friend.nickName,
					application.friend.uid,
					application.friend.sex, 
					application.applyWay,
					application.readState,
					application.accessState,
					application.time,
					application.type,
					application.isDeadline,
					application.reason,
					application.friend.setId,
					application.friend.age,
					application.friend.constellation
				);
	}

}
