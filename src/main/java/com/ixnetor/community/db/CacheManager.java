package com.ixnetor.community.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixnetor.community.YzApplication;

/**
 * The HTTP reply cache (HttpClient.saveCache/loadCache): one row per request key holding the
 * still-encoded reply body and the time it was saved, in a database of its own shared by all
 * users.
 */
public class CacheManager {

	private static CacheManager instance;

	private final SQLiteOpenHelper helper;

	private CacheManager(Context context) {
		helper = new SQLiteOpenHelper(context, "http_cache.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE IF NOT EXISTS http_cache (cache_key TEXT PRIMARY KEY, body TEXT, time INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			instance = new CacheManager(YzApplication.context);
		}
		return instance;
	}

	/**
	 * Saves body under key, replacing an older entry.
	 */
	public synchronized void put(String key, String body, long time) {
		ContentValues values = new ContentValues();
		values.put("cache_key", key);
		values.put("body", body);
		values.put("time", time);
		helper.getWritableDatabase().insertWithOnConflict("http_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/**
	 * The entry saved under key (its body in TimedKeyBean.key, its time in timestamp), or null.
	 */
	public synchronized DbBeans.TimedKeyBean get(String key) {
		Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT body, time FROM http_cache WHERE cache_key = ?", new String[]{key});
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			DbBeans.TimedKeyBean bean = new DbBeans.TimedKeyBean();
			bean.key = cursor.getString(0);
			bean.timestamp = cursor.getLong(1);
			return bean;
		} finally {
			cursor.close();
		}
	}
}
