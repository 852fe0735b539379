/*
 * Reports read receipts for push ids to the server and keeps a preferences flag per id that is
 * locally marked read, so an id is reported only until it is marked.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.PreferenceHelper;

/**
 *         PushId管理 PushId上传已读回执 记录本地表示PushId已读
 */
public class PushIdManager {

	private static PushIdManager instance;

	public static PushIdManager getInstance() {
		if (instance == null) {
			instance = new PushIdManager();
		}
		return instance;
	}
	/**
	 * 上传回执，status 为 2 且上传成功时本地记录为已读
	 */
	public void reportPushRead(final String pushId,final int status) {
		if (pushId != null && !isPushIdRead(pushId)) {
			// 上传回执
			ApiRequests.reportPushId(pushId,status, new MainThreadCallback<ServerResult>() {
				@Override
				public void mainThreadOnSuccess(ServerResult t) {
					handleResult(t);
				}

				public void handleResult(ServerResult t) {
					// Only server code 1 together with status 2 marks the id read; status 1
					// reports but leaves it unmarked, so the same id can be reported again.
					if (t.getCode() == 1 && status == 2) {
						savePushIdRead(pushId);
					}
				}

				@Override
				public void mainThreadOnFail() {
				}
			});
		}
	}

	public boolean isPushIdRead(String pushId) {
		// The key is the prefix plus the id, e.g. id abc is stored as pushIdabc.
		return PreferenceHelper.getBoolean("pushId" + pushId);
	}

	public void savePushIdRead(String pushId) {
		PreferenceHelper.putBoolean("pushId" + pushId, true);
	}

}
