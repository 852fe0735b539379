/*
 * Routes incoming socket messages by command id to friend-notice handlers, single-chat receivers,
 * notice tables, the recent-chat list, the user session and EventBus. There are three entry
 * points, for room broadcasts, notices and one-to-one messages, and the same id can mean different
 * things depending on which one is called.
 */
package com.ixnetor.community.helper;

import com.ixnetor.community.constant.CommandID;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.db.GfNoticeDao;
import com.ixnetor.community.db.NotifyMessageDao;
import com.ixnetor.community.db.RecommendAnchorDao;
import com.ixnetor.community.entity.SystemNotificationMsgEntity;
import com.ixnetor.community.entity.eventbus.OnAnchorReconmmendEnvent;
import com.ixnetor.community.entity.eventbus.UpdateAccountEvent;
import com.ixnetor.community.entity.im.msgpush.BroadcastBean;
import com.ixnetor.community.entity.im.msgpush.RechargeSuccessMsg;
import com.ixnetor.community.entity.im.msgpush.YzGfMsg;
import com.ixnetor.community.entity.im.msgpush.YzNotifyMsg;
import com.ixnetor.community.entity.im.msgpush.YzReconmmendAnchorMsg;
import com.ixnetor.community.helper.notification.SystemNotifierSingleton;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.JsonUtils;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.RecentChatManager;
import com.ixnetor.community.util.UserSession;

import de.greenrobot.event.EventBus;

public class YzMessageDispatcher {
	private static YzMessageDispatcher instance;

	/**
	 * Synchronized so concurrent first calls create one instance.
	 */
	public static synchronized YzMessageDispatcher getInstance() {
		if (instance == null) {
			instance = new YzMessageDispatcher();
		}
		return instance;
	}

	/**
	 * Private so instances come only from getInstance.
	 */
	private YzMessageDispatcher() {
	}

	/**
	 * 分发房间内广播到达的消息
	 */
	public void dispatchRoomMessage(YzMessage message) {
		// Unknown cids are ignored. MyRoomService hands 2012 (CommandID.USER_UPGRADE_GROUP_NOTIFY)
		// to dispatchExtendMessage, and 2034 to dispatchNotifyMessage.
		switch (message.getCid()) {
		case CommandID.REQUEST_ADD_FRIEND:// 加好友请求
			FriendNoticeHandler.handleAddFriendRequest(message.getJson(), message.getTimer()); 
			break;
		case CommandID.FRIEND_ACCEPT_YOUR_REQUEST:// 接收加好友请求
			FriendNoticeHandler.handleAcceptRequest(message.getJson(), message.getTimer());
			break;
		// 2012 is routed to the same handler here and in dispatchExtendMessage.
		case 2012:// 好友亲密等级升级
			FriendNoticeHandler.handleFriendLevelUp(message.getJson(), message.getTimer());
			break;
		case CommandID.CONTACTS_FRIEND_NOTIFY:// 联系人加好友
			FriendNoticeHandler.handleContactAddFriend(message.getJson(), message.getTimer());
			break;
		case CommandID.FRIEND_OF_ZHAI_YOU_NOTIFY:// 清除好友通知
			FriendNoticeHandler.clearFriendNotices();
			break;
		case CommandID.GIFT_NEWS_NOTIFY:
			FriendNoticeHandler.handlePushGift(message.getJson(), message.getTimer());
			break;
		}
	}

	/**
	 * 分发房间内通知到达消息
	 * 
	 */
	public void dispatchNotifyMessage(YzMessage message) {
		
		switch (message.getCid()) {
		case CommandID.YZGF_PUSH:// 收官方通知
			// Parsing and the recent-chat update happen only when the insert returns true, so a
			// notice whose insert fails adds nothing.
			if (GfNoticeDao.getInstance().insert(message.getJson(), message.getTimer())) {
				//通知解析
				YzGfMsg msg = JsonUtils.fromJson(YzGfMsg.class, message.getJson());
				RecentChatManager.getInstance().addGfNotice(msg.pushInfo, message.getTimer());
				//已读回执
				if(msg.pushInfo !=null && msg.pushInfo.pushid !=null){
					// Status 1 sends the receipt without marking the id read in preferences, since
					// only status 2 with server code 1 does that.
					PushIdManager.getInstance().reportPushRead(msg.pushInfo.pushid,1);
				}
			}
			break;
		case CommandID.YZ_NOITFICATION_PUSH:
			// The parsed entity goes to the system notifier and is not stored.
			SystemNotificationMsgEntity msgEntity = JsonUtils.fromJson(SystemNotificationMsgEntity.class, message.getJson());
			SystemNotifierSingleton.getInstance(YzApplication.context).notifySystemMessage(msgEntity);
			break;
		case CommandID.YZ_NOTIFY://收普通公屏通知消息
			// Unlike the official notice case, this parses before inserting because the insert
			// needs msgid; topTime is set from the message timer only after a successful insert.
			YzNotifyMsg msg = JsonUtils.fromJson(YzNotifyMsg.class, message.getJson());
			if (NotifyMessageDao.getInstance().insert(message.getJson(), message.getTimer(),msg.msgid)) {// 如果入库成功
				msg.pushInfo.topTime = message.getTimer();
				RecentChatManager.getInstance().addGfNotice(msg.pushInfo, message.getTimer());

			}
			break;
		case CommandID.ZHAIXIN_RECONMMEND_ANCHOR://收推荐消息
			YzReconmmendAnchorMsg anchorMsg = JsonUtils.fromJson(YzReconmmendAnchorMsg.class, message.getJson());
			// 存到数据库
			RecommendAnchorDao.getInstance().insert(message.getJson(), message.getTimer());
			RecentChatManager.getInstance().addGfNotice(anchorMsg.getPushInfo(), message.getTimer());
			break;
		case 3000://充值成功
			RechargeSuccessMsg successMsg = JsonUtils.fromJson(RechargeSuccessMsg.class, message.getJson());
			// Only the diamond balance is copied into the session user, which is then persisted
			// and announced with an UpdateAccountEvent carrying 600.
			UserSession.getUser().diamond = successMsg.cv.diamond;
			UserSession.saveAccountSet();
			EventBus.getDefault().post(new UpdateAccountEvent(600));
			break;
		case CommandID.BROADCAST_RECEIVED://广播
			BroadcastBean broadcastBean = JsonUtils.fromJson(BroadcastBean.class, message.getJson());
			// The parsed BroadcastBean itself is the event, so EventBus delivers it to subscribers
			// of that type.
			EventBus.getDefault().post(broadcastBean);
			break;
		case CommandID.RECONMMEND_ANCHOR_NOITFY:// 推荐主播通知
			// The raw json is posted unparsed inside the event.
			Logger.logWithTag("-------RECONMMEND_ANCHOR_NOITFY--------",message.toString());
			EventBus.getDefault().post(new OnAnchorReconmmendEnvent(message.getJson()));
			break;

		}
	}

	/**
	 * 分发一对一到达消息
	 * 
	 * @param message
	 */
	public void dispatchExtendMessage(YzMessage message) {
		// Chat messages share one command id and are told apart by extend1 as text, picture, emoji
		// or voice; an unknown extend1 is dropped.
		if (message.getCid() == CommandID.RECEIVE_MSG) {//聊天消息
			switch (message.getExtend1()) {
			case CommandID.SEND_SINGLE_TEXT_MSG:
				SingleMessageReceiver.receiveText(message.getJson(), message.getTimer());
				break;
			case CommandID.SEND_SINGLE_PIC_MSG:
				SingleMessageReceiver.receivePicture(message.getJson(), message.getTimer());
				break;
			case CommandID.SEND_SINGLE_EMOJI_MSG:
				SingleMessageReceiver.receiveExpression(message.getJson(), message.getTimer());
				break;
			case CommandID.SEND_SINGLE_VOICE_MSG:
				SingleMessageReceiver.receiveVoice(message.getJson(), message.getTimer());
				break;
			}
		} else {
			switch (message.getCid()) {
			case CommandID.FRIEND_IN_BLACK_NOTIFY:
				SingleMessageReceiver.receiveBlackListNotify(message.getJson(), message.getTimer());
				break;
			case 2012:
				FriendNoticeHandler.handleFriendLevelUp(message.getJson(), message.getTimer());
				break;
			case CommandID.SEND_GIFT_NOTIFY:
				SingleMessageReceiver.receiveSendGift(message.getJson(), message.getTimer());
				break;
			case CommandID.SEND_SINGLE_HONGBAO_MSG:
				SingleMessageReceiver.receiveHongBao(message.getJson(), message.getTimer());
				break;
			case CommandID.HONGBAO_RECEIPT_NOTIFY:
				SingleMessageReceiver.receiveHongBaoGrabbed(message.getJson(), message.getTimer());
				break;
			case CommandID.PRAISE_NOTIFY:
				SingleMessageReceiver.receivePraise(message.getJson(), message.getTimer());
				break;
			case CommandID.RECEIVE_COMMAND_HONGBAO:
				SingleMessageReceiver.receiveGrabbedHongBao(message.getJson(), message.getTimer());
				break;
			// YZ_NOTIFY here is an invite to join a room, while in dispatchNotifyMessage the same
			// id is a public-screen notice.
			case CommandID.YZ_NOTIFY:
				SingleMessageReceiver.receiveInviteJoinRoom(message.getJson(), message.getTimer());
				break;
			case CommandID.PRIVATE_LIVE:
				SingleMessageReceiver.receivePrivateLive(message.getJson(), message.getTimer());
				break;
			}
		}
	}

}
