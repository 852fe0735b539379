/*
 * Turns incoming single-chat push payloads into local chat messages. Each receive method parses
 * its JSON string into a push bean with JsonUtils and builds a message through
 * SingleMessageBuildHelper. Most methods then pass the message to dispatchMessage, which skips
 * messages already stored, saves the message, can update the recent-chat list, and posts a
 * SingleMsgEvent on the default EventBus. The red-packet and blacklist paths check for duplicates
 * themselves, and some of them also change red-packet state or skip the save. Duplicates are
 * matched by sender uid plus message id, so a redelivered push is ignored.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.db.ChatMessageManager;
import com.ixnetor.community.entity.eventbus.SingleMsgEvent;
import com.ixnetor.community.entity.im.chat.SingleMessageBuildHelper;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.im.msgpush.AcceptGift;
import com.ixnetor.community.entity.im.msgpush.BlackListNotify;
import com.ixnetor.community.entity.im.msgpush.HongbaoReturn;
import com.ixnetor.community.entity.im.msgpush.PrivateLiveMsg;
import com.ixnetor.community.entity.im.msgpush.ReceiveCommandHongbao;
import com.ixnetor.community.entity.im.msgpush.ReceiveHongbaoMessage;
import com.ixnetor.community.entity.im.msgpush.ReceiveInviteUserJoinRoom;
import com.ixnetor.community.entity.im.msgpush.ReceivePraise;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleExpressionMsg;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleObjMsg;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleTextMsg;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

/**
 * 单聊消息接收帮助类，接收消息，保存在数据库，保存到最近联系人
 *
 */
public class SingleMessageReceiver {
	public static void receiveText(String data, long sendTime) {
		Logger.logDebug("接收到单聊文字消息：" + data);
		SingleTextMessage message = SingleMessageBuildHelper.buildTextMessage(JsonUtils.fromJson(ReceiveSingleTextMsg.class, data),
				System.currentTimeMillis());
		dispatchMessage(message, true);
	}

	public static void receiveVoice(String data, long sendTime) {
		SingleVoiceMessage message = SingleMessageBuildHelper.buildVoiceMessage(JsonUtils.fromJson(ReceiveSingleObjMsg.class, data),
				System.currentTimeMillis());
		dispatchMessage(message, true);
	}

	public static void receivePicture(String data, long sendTime) {
		SinglePictureMessage message = SingleMessageBuildHelper.buildPictureMessage(JsonUtils.fromJson(ReceiveSingleObjMsg.class, data),
				System.currentTimeMillis());
		dispatchMessage(message, true);
	}

	public static void receiveHongBao(String data, long sendTime) {
		SingleHongBaoMessage message = SingleMessageBuildHelper.buildHongBaoMessage(JsonUtils.fromJson(ReceiveHongbaoMessage.class, data),
				System.currentTimeMillis());
		dispatchMessage(message, true);
	}

	public static void receiveExpression(String data, long sendTime) {
		SingleBaseMessage message = SingleMessageBuildHelper.buildExpressionMessage(
				JsonUtils.fromJson(ReceiveSingleExpressionMsg.class, data), System.currentTimeMillis());
		dispatchMessage(message, true);
	}

	public static void receiveSendGift(String data, long sendTime) {
		SingleSendGiftMessage message = SingleMessageBuildHelper.buildSendGiftMessage(JsonUtils.fromJson(AcceptGift.class, data),
				System.currentTimeMillis());
		// Gift messages are saved and posted, but passing false keeps them out of the recent-chat
		// list.
		dispatchMessage(message, false);
	}


	/**
	 * 抢到鸿包消息仅用于单聊窗口显示
	 */
	public static void receiveGrabbedHongBao(String data, long sendTime) {
		ReceiveCommandHongbao grabbedHongbao = JsonUtils.fromJson(ReceiveCommandHongbao.class, data);
		// 领取成功，更新余额
		UserSession.getUser().gold = grabbedHongbao.curcoin;
		UserSession.saveAccountSet();
		SingleHongBaoMessage message = SingleMessageBuildHelper.buildGrabbedHongBaoMessage(grabbedHongbao, System.currentTimeMillis());
		// 设置抢到的红包在单聊窗口不显示
		if(isDuplicate(message)){
			return;
		}else{
			ChatMessageManager.getInstance().updateHongBaoState(message.getFrom_uid(), message.getbId(), 1);
		}
		dispatchMessage(message, true);
	}

	/**
	 *  进入贵族邀请
	 */
	public static void receiveInviteJoinRoom(String data, long sendTime) {
		dispatchMessage(SingleMessageBuildHelper.buildInviteJoinRoomMessage(JsonUtils.fromJson(ReceiveInviteUserJoinRoom.class, data),
				System.currentTimeMillis()), true);
	}

	public static void receiveInviteToRoom(String data, long sendTime) {
		dispatchMessage(SingleMessageBuildHelper.buildInviteToRoomMessage(JsonUtils.fromJson(ReceiveInviteUserJoinRoom.class, data),
				System.currentTimeMillis()), true);
	}

	/**
	 * 此消息不用显示在单聊窗口中
     */
	public static void receiveHongBaoGrabbed(String data, long sendTime) {
		HongbaoReturn hr = JsonUtils.fromJson(HongbaoReturn.class, data);
		SingleBaseMessage message = SingleMessageBuildHelper.buildHongBaoGrabbedMessage(hr, System.currentTimeMillis());
		// For a new message, the packet is set to state 2, keyed by the grabbing user's uid and
		// bid. The message is then saved and posted directly, bypassing dispatchMessage, so the
		// recent-chat list is not changed.
		if(isDuplicate(message)){
			return;
		}else{
			// 设置抢到的红包在单聊窗口中不显示
			ChatMessageManager.getInstance().updateHongBaoState(hr.userinfo.uid, hr.bid, 2);
			ChatMessageManager.getInstance().saveMessage(message.getFrom_uid(), message);
			EventBus.getDefault().post(new SingleMsgEvent(message));
		}
	}

	/**
	 * 收到给你点了个赞
	 */
	public static void receivePraise(String data, long sendTime){
		dispatchMessage(SingleMessageBuildHelper.buildReceivePraiseMessage(JsonUtils.fromJson(ReceivePraise.class, data),
				System.currentTimeMillis()), true);
	}



	public static void receiveBlackListNotify(String data, long sendTime) {

		SingleBlackListNotifyMessage message= SingleMessageBuildHelper.buildBlackListNotifyMessage(JsonUtils.fromJson(BlackListNotify.class, data),
				sendTime);
		// Blacklist notices are posted to listeners but never saved to the database here.
		if(isDuplicate(message)){
			return;
		}else{
			EventBus.getDefault().post(new SingleMsgEvent(message));
		}
	}

	public static void receivePrivateLive(String data, long sendTime) {
		PrivateLiveMsg msg= JsonUtils.fromJson(PrivateLiveMsg.class, data);
		dispatchMessage(SingleMessageBuildHelper.buildPrivateLiveMessage(msg.roomkey, msg.title, msg.content,msg.roomId,msg.roomkey,msg.userinfo), true);
	}

	private static boolean isDuplicate(SingleBaseMessage message) {
		// The lookup is keyed by sender uid and message id, so the same msgid from two different
		// senders counts as two distinct messages.
		return  ChatMessageManager.getInstance().isMessageExist(message.getFrom_uid(), message.getMsgid());
	}

	private static void dispatchMessage(SingleBaseMessage message, boolean isSaveToRecentChat) {
		// Returning early keeps a redelivered push from being saved twice, touching the
		// recent-chat list again or reaching subscribers twice.
		if(isDuplicate(message)){
			return;
		}
		// 保存消息到Sqlite数据库
		ChatMessageManager.getInstance().saveMessage(message.getFrom_uid(), message);
		if (isSaveToRecentChat) {
			if (message instanceof SingleContentMessage) {
				// Uid "1000" goes to the official-account recent-chat entry and every other sender
				// to the ordinary entry. The sender class passes true here for outgoing messages,
				// and received ones pass false.
				if (((SingleContentMessage) message).getFrom_uid().equals("1000")) {
					RecentChatManager.getInstance().updateOfficialRecentChat(message, false);// 官方账号
				} else {
					RecentChatManager.getInstance().updateRecentChat(message, false);// 普通联系人
				}
			} else {
				// Non-content messages always update the ordinary recent-chat entry, whatever
				// their sender.
				RecentChatManager.getInstance().updateRecentChat(message, false);
			}
		}
		// 发送消息到房间页面
		EventBus.getDefault().post(new SingleMsgEvent(message));
	}

}
