/*
 * Re-sends a gift: it looks the gift up by id in the cached gift data, builds a gift message from
 * the activity's uid and passes it to the shared single-message sender. The sender reports back
 * through a callback that turns failures into toasts.
 */
package com.ixnetor.community.ui.dialog;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.chat.SingleGiftMessage;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.helper.HotDataManager;
import com.ixnetor.community.helper.SingleMessageSender;
import com.ixnetor.community.helper.SingleMessageSenderSingleton;
import com.ixnetor.community.ui.activity.SingleChatActivity;
import com.ixnetor.community.util.ToastUtils;

/**
 * Sends a gift again from a single chat (a tap on a sent-gift message): the same gift and count,
 * to the chat partner.
 */
public class GiftSender {
	private final SingleChatActivity activity;

	public GiftSender(SingleChatActivity activity) {
		this.activity = activity;
	}

	public void send(int giftId, int num) {
		GiftHotData.DataEntity gift = findGift(giftId);
		// A gift missing from the cache, or no cached data at all, fails before anything is sent.
		if (gift == null) {
			ToastUtils.showToast(activity.getString(R.string.give_gift_fail));
			return;
		}
		SingleMessageSenderSingleton.getInstance(activity).sendGift(
				SingleMessageBuildHelper.buildSendGiftMessage(activity.getUid(), null, null, gift, num), 0, 0, 0,
				new SingleMessageSender.GiftSendCallback() {
					@Override
					public void onSuccess(SingleGiftMessage message) {
					}

					@Override
					public void onError(String error) {
						// The error text is shown as it is.
						ToastUtils.showToast(error);
					}

					@Override
					public void onErrorCode(int code) {
						// These two codes get the not-enough-diamonds message; every other code
						// gets the generic failure.
						if (code == -100 || code == -101) {
							ToastUtils.showToast(activity.getString(R.string.diamond_insufficient_cannot_gift));
						} else {
							ToastUtils.showToast(activity.getString(R.string.give_gift_fail));
						}
					}
				});
	}

	private static GiftHotData.DataEntity findGift(int giftId) {
		GiftHotData hotData = HotDataManager.getInstance().getCachedGiftData();
		// Both the cached data and its list may be absent.
		if (hotData != null && hotData.data != null) {
			for (GiftHotData.DataEntity gift : hotData.data) {
				if (gift.gid == giftId) {
					return gift;
				}
			}
		}
		return null;
	}
}
