package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnetor.community.base.BaseDao;
import com.ixnetor.community.entity.yzcontacts.FeedbackRecorder;
import com.ixnetor.community.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FeedbackRecorderDao extends BaseDao<FeedbackRecorder> {
	private static FeedbackRecorderDao instance;

	@Override
	protected String getTableName() {
		return "feedback_chat_recorder_table";
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance.
	 */
	public static synchronized FeedbackRecorderDao getInstance() {
		if (instance == null) {
			instance = new FeedbackRecorderDao();
		}
		return instance;
	}

	public boolean saveRecorder(FeedbackRecorder recorder) {
		ContentValues cv = new ContentValues();
		putValue(cv, "feedback_content", recorder.content);
		putValue(cv, "feedback_msg_type", Integer.valueOf(recorder.msgType));
		putValue(cv, "feedback_receive_or_send", Integer.valueOf(recorder.receiveOrSend));
		putValue(cv, "feedback_source", recorder.source);
		putValue(cv, "feedback_time", Long.valueOf(recorder.time));
		// True only when insert returns a positive row id.
		return insert(cv) > 0;
	}

	public List<FeedbackRecorder> queryRecentRecorders(long beforeTime) {
		// The inner query takes the 15 newest rows strictly older than beforeTime. The outer query
		// returns them oldest first. For example, 20 older rows yield the 15 most recent, in
		// ascending time.
		String sql = "select T.* from (select * from " + getTableName() + " where feedback_time<" + beforeTime + " order by feedback_time desc limit 15) T ORDER BY feedback_time asc";
		Logger.logDebug("sql:" + sql);
		List<FeedbackRecorder> recorderList = new ArrayList<>();
		// With no database, the result is an empty list.
		if (getDatabase() != null) {
			Cursor cursor = getDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				FeedbackRecorder recorder = new FeedbackRecorder();
				recorder.time = getLong(cursor, "feedback_time");
				recorder.content = getString(cursor, "feedback_content");
				recorder.msgType = getInt(cursor, "feedback_msg_type");
				recorder.source = getString(cursor, "feedback_source");
				recorder.receiveOrSend = getInt(cursor, "feedback_receive_or_send");
				recorderList.add(recorder);
			}
			cursor.close();
		}
		return recorderList;
	}
}
