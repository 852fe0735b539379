/*
 * Opens the current user's SQLite database on demand and shares one open helper among all DAOs.
 * getDatabase() compares the logged-in uid and the application context with those of the open
 * helper, and reopens when either has changed, so DAOs follow account switches without being told.
 * releaseStale() lets writers close a helper whose uid no longer matches the current one. DbHelper
 * creates the schema of every per-user table.
 */
package com.ixnetor.community.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UserSession;

/**
 * 每个用户一个SQLite数据库,文件名为当前用户uid(FriendsSyncManager.hasLocalDatabase按此判断)。
 */
public class DatabaseManager {

	/**
	 * Database version given to every DbHelper; onUpgrade runs when a stored file has a lower
	 * version.
	 */
	private static final int VERSION = 1;

	private static String openUid;
	private static Context openContext;
	private static DbHelper helper;

	/**
	 * 当前用户的可写数据库;未登录(无uid)时返回null
	 */
	public static synchronized SQLiteDatabase getDatabase() {
		String uid = UserSession.getCurrentUid();
		// A blank uid and "0" both yield null, which every DAO method treats as nothing to read or
		// write.
		if (TextHelper.isBlank(uid) || "0".equals(uid)) {
			return null;
		}
		// The old helper is closed before a new one opens, so at most one user's file is held
		// open. After a switch from one uid to another, the next call closes the first file and
		// opens the one named after the new uid.
		if (helper == null || !uid.equals(openUid) || openContext != YzApplication.context) {
			if (helper != null) {
				helper.close();
			}
			helper = new DbHelper(YzApplication.context, uid);
			openUid = uid;
			openContext = YzApplication.context;
		}
		// Synchronized so two threads cannot each open a helper during a switch.
		// getWritableDatabase creates the tables on the first open of a file.
		return helper.getWritableDatabase();
	}

	/**
	 * 清空一张表
	 */
	public static void clearTable(String tableName) {
		SQLiteDatabase db = getDatabase();
		if (db != null) {
			// Deletes every row but keeps the table; does nothing when no user is logged in.
			db.execSQL("DELETE FROM " + tableName);
		}
	}

	/**
	 * 用户已切换时关闭旧用户的连接
	 */
	public static synchronized void releaseStale() {
		// Nothing happens while the open helper still belongs to the current uid. This lets DAOs
		// call it after each write without losing the shared connection.
		if (helper != null && openUid != null && !openUid.equals(UserSession.getCurrentUid())) {
			helper.close();
			helper = null;
			openUid = null;
		}
	}

	private static class DbHelper extends SQLiteOpenHelper {

		DbHelper(Context context, String uid) {
			// The uid is the database file name, so each account's data lives in its own file.
			super(context, uid, null, VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE IF NOT EXISTS friend_application_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " friend_application_uid TEXT, friend_application_name TEXT, friend_application_face_img TEXT,"
					+ " friend_application_lev INTEGER, friend_application_sex INTEGER, friend_application_apply_way INTEGER,"
					+ " friend_application_read_state INTEGER, friend_application_access_state INTEGER,"
					+ " friend_application_time INTEGER, friend_application_type INTEGER, friend_application_deadline INTEGER,"
					+ " friend_application_reason TEXT, friend_application_set_id TEXT, friend_application_age INTEGER,"
					+ " friend_application_constellation TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS feedback_chat_recorder_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " feedback_content TEXT, feedback_msg_type INTEGER, feedback_receive_or_send INTEGER,"
					+ " feedback_source TEXT, feedback_time INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS friends_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE,"
					+ " lev INTEGER, remark_name TEXT, age INTEGER, nickname TEXT, constellation TEXT, face TEXT,"
					+ " sex INTEGER, level INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS set_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, set_id TEXT, set_name TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS set_friends_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, set_id TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS defriend_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE)");
			db.execSQL("CREATE TABLE IF NOT EXISTS chat_message_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, target_id TEXT,"
					+ " msgid TEXT, from_uid TEXT, msg_type INTEGER, msg_time INTEGER, time_state INTEGER,"
					+ " read_status INTEGER, send_status INTEGER, json TEXT)");
			// Serves the chat queries that filter by target_id and sort by msg_time.
			db.execSQL("CREATE INDEX IF NOT EXISTS chat_message_target ON chat_message_table (target_id, msg_time)");
			db.execSQL("CREATE TABLE IF NOT EXISTS recent_chat_table (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " top_primary INTEGER, time INTEGER, chat_type INTEGER, target_id TEXT, unread_count INTEGER,"
					+ " content TEXT, last_message TEXT, img_type INTEGER, level INTEGER, UNIQUE (chat_type, target_id))");
			db.execSQL("CREATE TABLE IF NOT EXISTS conversation_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, target_id TEXT UNIQUE,"
					+ " title TEXT, face TEXT, draft TEXT, top_primary INTEGER, time INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS new_friend_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT UNIQUE,"
					+ " remark_name TEXT, face_img TEXT, nickname TEXT, sex INTEGER, age INTEGER, constellation TEXT,"
					+ " level INTEGER, time INTEGER, bubble INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS contact_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, contacts_id INTEGER,"
					+ " phone_number TEXT, display_name TEXT)");
			db.execSQL("CREATE TABLE IF NOT EXISTS gf_notice_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, time INTEGER,"
					+ " UNIQUE (json, time))");
			db.execSQL("CREATE TABLE IF NOT EXISTS recommend_anchor_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, time INTEGER,"
					+ " UNIQUE (json, time))");
			db.execSQL("CREATE TABLE IF NOT EXISTS notify_message_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, msgid TEXT UNIQUE,"
					+ " json TEXT, time INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS recommend_anchor_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT, time INTEGER,"
					+ " UNIQUE (json, time))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Reruns the create statements. IF NOT EXISTS makes it add only missing tables and the
			// index, leaving existing tables and their columns as they were.
			onCreate(db);
		}
	}
}
