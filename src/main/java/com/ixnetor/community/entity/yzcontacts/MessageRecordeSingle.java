/*
 * Chat message record built on BaseMessage that adds a uid. Every constructor that takes arguments
 * passes most of them to the matching super constructor, then sets uid and the inherited to_uid
 * and timestate.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

public class MessageRecordeSingle extends BaseMessage {

	
	private String uid;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}


	/**
	 * 已读状态
	 */
	public static final int READ_STATE_READ = 0;
	/**
	 * 未读状态
	 */
	public static final int READ_STATE_SEND = 1;
	private String name;


	/**
	 * The content argument goes to the super call but is then replaced by the localized picture
	 * label, so records built this way always show that label as their text.
	 */
	public MessageRecordeSingle(String uid, String from_uid, String to_uid, String name, int sex, int level, int type, String messageid, String content, int img, int timestate, long occurred, String loaction) {
		super(from_uid, name, sex, level, type, messageid, content, img, occurred, loaction);

		this.uid = uid;
		this.to_uid = to_uid;
		this.timestate = timestate;

		this.content = YzApplication.context.getString(R.string.picture);
	}

	/**
	 * Summary form: the super call receives the unread count as a string, plus the last value and
	 * its time, in place of a message body.
	 */
	public MessageRecordeSingle(String uid,String from_uid, String to_uid, String name, int sex, int level, String unreadcount, int last, int timestate, long timeLast, String loaction) {
		super(from_uid, name, sex, level, unreadcount, last, timeLast, loaction);
		this.uid = uid;
		this.to_uid = to_uid;
		this.timestate = timestate;
	}

	public MessageRecordeSingle(String uid, String from_uid, String to_uid, String name, int sex, int level, String type, int messageid, int content, int img, String gift, String imgSmallUrl, String imgLargeUrl, int locationInfo, int timestate, String loaction) {
		super(from_uid, name, sex, level, type, messageid, content, img, gift, imgSmallUrl, imgLargeUrl, locationInfo, loaction);
		this.uid = uid;
		this.to_uid = to_uid;
		this.timestate = timestate;
	}

	public MessageRecordeSingle() {
		super();
	}


}
