/*
 * Reacts to a finished thumbnail load for one chat list row. If the row's image view still carries
 * the tag captured at construction, it records state 1024 and the thumbnail path in the database,
 * then refreshes the adapter through a Handler. Failure and start are ignored.
 */
package com.ixnetor.community.helper.chatmedia;

import android.os.Handler;
import android.widget.BaseAdapter;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.ui.view.ChatPictureImageView;

public class PictureMessageCallback implements ChatPictureLoader.LoadCallback {
	private BaseAdapter adapter;
	private String tag;
	private SinglePictureMessage message;
	private ChatPictureImageView imageView;
	/**
	 * Bound to the looper of the thread that constructs this callback, so notifyDataSetChanged
	 * runs there rather than on whatever thread calls onLoaded.
	 */
	private Handler handler = new Handler();

	public PictureMessageCallback(BaseAdapter adapter, String tag, SinglePictureMessage message, ChatPictureImageView imageView) {
		this.adapter = adapter;
		this.tag = tag;
		this.message = message;
		this.imageView = imageView;
	}

	@Override
	public void onLoaded(final ObjectState objectState) {
		// 视图还存在
		if (imageView.getPicImage().getTag().equals(tag)) {
			ChatMessageManager.getInstance().updateMessageState(message.getMsgid(), 1024, message.getFrom_uid());
			ChatMessageManager.getInstance().updateThumbnailPath(message.getMsgid(), message.getFrom_uid(), message.getThumbnailPath());
			handler.post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	@Override
	public void onFailed() {
	}

	@Override
	public void onStart() {
	}
}
