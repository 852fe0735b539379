/*
 * Turns the upload stages of an outgoing picture into message state codes: 2 on start, 8 on
 * failure and 4 on success. Each code is written to the message and to the database under touid.
 * After each stage, and on every progress update, it posts message 1 to a main-looper Handler, so
 * notifyChanged always runs on the main thread.
 */
package com.ixnetor.community.helper.chatmedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixnetor.community.YzApplication;
import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.helper.SingleMessageSenderSingleton;
import com.ixnetor.community.util.Logger;

public class PictureSendCallback implements ChatMessageSender.SenderCallback {
	private SinglePictureMessage message;
	private String objectPath;
	private Handler handler;

	public PictureSendCallback(final SinglePictureMessage message) {
		this.message = message;
		this.objectPath = message.getObjectPath();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:// UPDATE_VIEW
						message.notifyChanged();
						break;
					default:
						break;
				}
			}
		};
	}

	@Override
	public void onStart() {
		Logger.logInfo("onStart");
		updateState(2);
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void onFailed() {
		Logger.logInfo("onFailed");
		updateState(8);// upload fail 发送失败
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void onSuccess(String objKey) {
		Logger.logInfo("onSuccessed");
		// The key is set and the message is handed to SingleMessageSenderSingleton before the
		// state becomes 4, so the message being sent already carries its server key.
		message.setObjKey(objKey);
		SingleMessageSenderSingleton.getInstance(YzApplication.context).sendPicture(message);
		updateState(4);
		// 更新数据库
		ChatMessageManager.getInstance().updateObjKey(message.getMsgid(), objKey, message.getTouid());
		handler.sendMessage(handler.obtainMessage(1));
	}

	@Override
	public void onProgress(long current, long total) {
		Logger.logInfo("onProgress");
		Message message = handler.obtainMessage(1);
		// Float division: 512 of 2048 gives 0.25; a total of zero yields Infinity or NaN rather
		// than an exception.
		this.message.percent = (float) current / total;
		// UI通知
		handler.sendMessage(message);
	}

	private void updateState(int state) {
		message.setState(state);
		message.setDirty();
		ChatMessageManager.getInstance().updateMessageState(message.getMsgid(), state, message.getTouid());
	}

}
