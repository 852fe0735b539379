/*
 * Sends one-to-one chat content and carries out the paid actions of that chat. Text, picture,
 * expression and voice messages are built as a YzMessage with the current user's uid, a command id
 * and key-value fields. That message is wrapped in a MessagePacket that carries the recipient's
 * uid, handed to MessagePacketSender, and then mirrored into the recent-chat list. Red packets and
 * gifts go through ApiRequests HTTP calls instead; their callbacks update the cached account
 * balance and notify the caller.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.R;
import com.ixnetor.community.constant.CommandID;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.aidl.MessagePacket;
import com.ixnetor.community.entity.eventbus.ReFreshGiftListEvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.netbean.SendGiftResp;
import com.ixnetor.community.entity.netbean.SendHongbaoResp;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.DeviceUtils;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.db.ChatMessageManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class SingleMessageSender {
	public void sendText(SingleTextMessage message) {
		// Long.valueOf requires touid to be a numeric string; otherwise NumberFormatException is
		// thrown before anything is sent.
		sendPacket(new MessagePacket.Builder().setUid(Long.valueOf(message.getTouid()))
				.setMessage(newPacketBuilder().setCid(CommandID.SEND_SINGLE_TEXT_MSG).addKV("touid", message.getTouid())
						.addKV("content", message.getContent()).addKV("msgid", message.getMsgid()).build())
				.build());
		// The recent-chat list is updated as soon as the packet is handed off; this method gets no
		// delivery result.
		notifyLocalMessage(message);
	}

	/** 发送单聊消息 */
	public void sendPacket(MessagePacket packet) {
		MessagePacketSender.sendOtherMessage(packet);
	}

	private void notifyLocalMessage(SingleBaseMessage message) {
		// Only SingleContentMessage instances reach the recent-chat list. Uid "1000" goes to the
		// official-account entry, and the true flag is what outgoing messages pass, where received
		// ones pass false.
		if (message instanceof SingleContentMessage) {

			if (((SingleContentMessage) message).getTouid().equals("1000")) {
				RecentChatManager.getInstance().updateOfficialRecentChat(message, true);
			} else {
				RecentChatManager.getInstance().updateRecentChat(message, true);
			}
		}
	}

	public void sendPicture(SinglePictureMessage message) {

		sendPacket(new MessagePacket.Builder().setUid(Long.valueOf(message.getTouid()))
				.setMessage(newPacketBuilder().setCid(CommandID.SEND_SINGLE_PIC_MSG).addKV("touid", message.getTouid())
						.addKV("objkey", message.getObjKey()).addKV("md5", message.getMd5())
						.addKV("msgid", message.getMsgid()).build())
				.build());
		notifyLocalMessage(message);
	}

	public interface HongBaoCallback {
		public void onSuccess(String bonusId);

		public void onError(String error, int code, SendHongbaoResp resp);
	}

	public void sendHongBao(final SingleHongBaoMessage message, final HongBaoCallback callback) {
		// A null callback is rejected up front because both response paths call it without a null
		// check.
		if (callback == null) {
			throw new IllegalArgumentException("SingleDiamondRequestCallback cannot be null");
		}
		String command = null;
		// Only a type 2 packet sends its command text; for every other type the command stays
		// null.
		if (message.getType() == 2) {
			command = message.getCommand();
		}
		ApiRequests.sendRedPacket(message.getTouid(), message.getCoin(), command, message.getContent(),
				new HttpCallback() {
					@Override
					public void onSuccess(Object result) {
						handleResponse((SendHongbaoResp) result);
					}


					public void handleResponse(SendHongbaoResp sendHongbaoResp) {
						if (sendHongbaoResp.httpRequestSuccess()) {
							// On success the cached gold becomes the coin value the server
							// returns, before the caller is told. The packet then enters the
							// recent-chat list.
							UserSession.getUser().gold = sendHongbaoResp.cv.changed.coin;
							callback.onSuccess(sendHongbaoResp.bonusid);
							RecentChatManager.getInstance().updateRecentChat(message, true);
						}
						// 发包失败
						else {
							callback.onError(sendHongbaoResp.msg, sendHongbaoResp.code, sendHongbaoResp);
						}
					}

					@Override
					public void onFailure(Exception e) {
						// A transport failure reports code 0 and a null response. A server-side
						// failure carries the server's message, code and response object.
						callback.onError(YzApplication.context.getString(R.string.connect_error),0,null);
					}

				});
	}

	public interface GiftSendCallback {
		public void onSuccess(SingleGiftMessage message);

		public void onError(String error);

		public void onErrorCode(int code);
	}

	public void sendGift(final SingleGiftMessage message, int type, int times, int baoliu, final GiftSendCallback callback) {
		// A gift to oneself is refused locally, and no request is sent.
		if (message.getToUid().equals(UserSession.getCurrentUid())) {
			if (callback != null) {
				callback.onError(YzApplication.context.getString(R.string.cannot_give_oneself_gift));
			}
		} else {
			ApiRequests.sendGift(message.getToUid(), message.getGiftId(), message.getNum(), message.getContent(),
					type, times, baoliu, new MainThreadCallback() {
						@Override
						public void mainThreadOnSuccess(Object result) {
							handleResponse((SendGiftResp) result);
						}


						public void handleResponse(SendGiftResp sendGiftResp) {
							if (sendGiftResp.httpRequestSuccess()) {
								//更新账户信息
								updateAccountFromGift(sendGiftResp);
								// type is read inside the anonymous callback, so it must stay
								// effectively final. Only type 0 stores the gift message in the
								// local chat database.
								if (type == 0) {
									// 保存礼物消息
									ChatMessageManager.getInstance().saveMessage(message.getToUid(), message);
								}
								// 刷新礼物列表
								EventBus.getDefault().post(new ReFreshGiftListEvent(1001, sendGiftResp.gifts));
								if (callback != null)
									callback.onSuccess(message);
							} else {
								if (callback != null) {
									callback.onErrorCode(sendGiftResp.code);
								}
							}
						}

						@Override
						public void mainThreadOnFail() {
							if (callback != null) {
								// When no network is available, the caller gets the connection
								// error text; otherwise it gets the generic gift failure text.
								if (!DeviceUtils.isNetworkAvailable(YzApplication.context)) {
									callback.onError(YzApplication.context.getResources()
											.getString(R.string.connect_error));
								} else {
									callback.onError(YzApplication.context.getString(R.string.give_gift_fail));
								}
							}
						}
					});
		}
	}

	/**
	 * 根据赠送结果中的changed更新本地账户信息
     */
	private void updateAccountFromGift(SendGiftResp sendGiftResp) {
		// A response changes one balance at most: diamond when present, else coin. If both are
		// null nothing changes, but the account is still saved and the event still posted.
		if (sendGiftResp.cv.changed.diamond != null) {
			UserSession.getUser().diamond = sendGiftResp.cv.changed.diamond;
		} else if(sendGiftResp.cv.changed.coin != null){
			UserSession.getUser().gold = sendGiftResp.cv.changed.coin;
		}
		UserSession.saveAccountSet();
		// 更新雅币和钻石数量
		EventBus.getDefault().post(new UpdateAccountEvent(603));
	}

	public void sendExpression(SingleExpressionMessage message) {
		sendPacket(new MessagePacket.Builder().setUid(Long.valueOf(message.getTouid()))
				.setMessage(newPacketBuilder().setCid(CommandID.SEND_SINGLE_EMOJI_MSG).addKV("objkey", message.getEmojiKey())
						.addKV("touid", message.getTouid()).addKV("content", message.getContent())
						.addKV("msgid", message.getMsgid()).build())
				.build());
		notifyLocalMessage(message);
	}

	public void sendVoice(SingleVoiceMessage message) {
		sendPacket(new MessagePacket.Builder().setUid(Long.valueOf(message.getTouid()))
				.setMessage(newPacketBuilder().setCid(CommandID.SEND_SINGLE_VOICE_MSG).addKV("objkey", message.getObjKey())
						.addKV("touid", message.getTouid()).addKV("duration", "" + message.getDuration())
						.addKV("md5", message.getMd5()).addKV("msgid", message.getMsgid()).build())
				.build());
		notifyLocalMessage(message);
	}

	private YzMessage.Builder newPacketBuilder() {
		// Sets the inner message's uid to the current user's uid, which, like touid, must parse as
		// a long.
		return new YzMessage.Builder().setUid(Long.valueOf(UserSession.getCurrentUid()));
	}
}
