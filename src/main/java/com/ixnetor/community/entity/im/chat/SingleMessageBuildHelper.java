/*
 * Turns the user's own actions and incoming push packets into single-chat message objects. Every
 * build method except buildPrivateLiveMessage first runs outgoing or incoming to fill the shared
 * fields, then sets the type-specific fields and hands the builder to the message class
 * constructor. Outgoing messages come from the current user with a fresh id and the device clock,
 * marked read and sent. Incoming ones are addressed to the current user, marked unread, take
 * sender uid, nickname and face from the packet's userinfo and use the time the caller passes.
 * Hongbao and block notice texts come from the app's string resources.
 */
package com.ixnetor.community.entity.im.chat;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.ObjectState;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleContentMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;
import com.ixnetor.community.entity.im.msgpush.AcceptGift;
import com.ixnetor.community.entity.im.msgpush.BaseSingleMsg;
import com.ixnetor.community.entity.im.msgpush.BlackListNotify;
import com.ixnetor.community.entity.im.msgpush.HongbaoReturn;
import com.ixnetor.community.entity.im.msgpush.ReceiveCommandHongbao;
import com.ixnetor.community.entity.im.msgpush.ReceiveHongbaoMessage;
import com.ixnetor.community.entity.im.msgpush.ReceiveInviteUserJoinRoom;
import com.ixnetor.community.entity.im.msgpush.ReceivePraise;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleExpressionMsg;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleObjMsg;
import com.ixnetor.community.entity.im.msgpush.ReceiveSingleTextMsg;
import com.ixnetor.community.entity.netbean.GiftHotData;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.UserSession;

import java.util.UUID;

/**
 * 构建单聊消息: 发出的消息(from=当前用户, 新msgid, 当前时间)和收到的推送
 */
public class SingleMessageBuildHelper {

	/**
	 * A random UUID's 36 characters minus its 4 dashes leaves 32 hex digits, used as the message
	 * id.
	 */
	private static String newMsgid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** 发出消息的公共字段 */
	private static <T extends SingleContentMessage.SingleContentMessageBuilder> T outgoing(T builder, String toUid) {
		// Each call draws a new id, so building the same content twice gives two messages with
		// distinct ids.
		builder.msgid(newMsgid());
		builder.fromUid(UserSession.getCurrentUid());
		builder.msgTime(System.currentTimeMillis());
		// Own messages start read and already marked sent; media still waiting for upload carries
		// its pending state in the state field the caller sets.
		builder.readStatus(BaseMessage.READ_STATE_READ);
		builder.sendStatus(BaseMessage.SEND_STATUS_SUCCESSED);
		// The generic T returns the concrete builder type, so callers reach the type-specific
		// setters without a cast.
		return builder.touid(toUid);
	}

	/** 收到消息的公共字段,msgid为空时生成一个 */
	private static <T extends SingleContentMessage.SingleContentMessageBuilder> T incoming(T builder, BaseSingleMsg msg, long time) {
		// A missing userinfo is replaced by a new empty one, so the field reads below do not throw
		// and take whatever a fresh UserinfoEntity holds.
		BaseSingleMsg.UserinfoEntity user = msg.userinfo != null ? msg.userinfo : new BaseSingleMsg.UserinfoEntity();
		// Packets without a msgid get a random one; the two hongbao-grab builders below replace
		// that with an id derived from the hongbao id.
		builder.msgid(msg.msgid != null ? msg.msgid : newMsgid());
		builder.fromUid(user.uid);
		// The caller's time is used rather than the device clock, so incoming messages keep the
		// time the caller assigns.
		builder.msgTime(time);
		builder.readStatus(BaseMessage.READ_STATE_UNREAD);
		builder.sendStatus(BaseMessage.SEND_STATUS_SUCCESSED);
		builder.nickname(user.nickname);
		builder.face(user.face);
		// Incoming messages are always addressed to the current uid.
		return builder.touid(UserSession.getCurrentUid());
	}

	/**
	 * Formats a string resource with the given args through the application context, so
	 * YzApplication.context must already be set.
	 */
	private static String getString(int resId, Object... args) {
		return YzApplication.context.getString(resId, args);
	}

	/**
	 * Overload that sends as the current user.
	 */
	public static SingleTextMessage buildTextMessage(String toUid, String nickname, String content) {
		return buildTextMessage(UserSession.getCurrentUid(), toUid, nickname, content);
	}

	public static SingleTextMessage buildTextMessage(String fromUid, String toUid, String nickname, String content) {
		SingleTextMessage.SingleTextMessageBuilder builder = outgoing(new SingleTextMessage.SingleTextMessageBuilder(), toUid);
		// Overwrites the current-user fromUid that outgoing just set with the one passed in.
		builder.fromUid(fromUid);
		builder.nickname(nickname);
		builder.content(content);
		return new SingleTextMessage(builder);
	}

	public static SingleTextMessage buildTextMessage(ReceiveSingleTextMsg msg, long time) {
		SingleTextMessage.SingleTextMessageBuilder builder = incoming(new SingleTextMessage.SingleTextMessageBuilder(), msg, time);
		builder.content(msg.content);
		return new SingleTextMessage(builder);
	}

	/**
	 * Same as an incoming text but built as a SingleRelaShipLevelUpMessage, returned under the
	 * SingleTextMessage type.
	 */
	public static SingleTextMessage buildFriendRelashipLevelUpMessage(ReceiveSingleTextMsg msg, long time) {
		SingleRelaShipLevelUpMessage.SingleRelaShipLevelUpMessageBuilder builder = incoming(
				new SingleRelaShipLevelUpMessage.SingleRelaShipLevelUpMessageBuilder(), msg, time);
		builder.content(msg.content);
		return new SingleRelaShipLevelUpMessage(builder);
	}

	/**
	 * 发出的图片,state 1 待压缩上传
	 */
	public static SinglePictureMessage buildPictureMessage(String toUid, String path) {
		SinglePictureMessage.SinglePictureMessageBuilder builder = outgoing(new SinglePictureMessage.SinglePictureMessageBuilder(), toUid);
		builder.objectPath(path);
		// The local file serves as both the original and the thumbnail.
		builder.thumbnailPath(path);
		builder.state(ObjectState.STATE_NEW);
		return new SinglePictureMessage(builder);
	}

	/**
	 * 收到的图片,state 256 缩略图未下载
	 */
	public static SinglePictureMessage buildPictureMessage(ReceiveSingleObjMsg msg, long time) {
		SinglePictureMessage.SinglePictureMessageBuilder builder = incoming(new SinglePictureMessage.SinglePictureMessageBuilder(), msg, time);
		builder.objKey(msg.objkey);
		// Both paths are built from objkey by UiUtils: the Alt variant goes into objectPath, the
		// plain one into thumbnailPath.
		builder.objectPath(UiUtils.buildMsgImageUrlAlt(msg.objkey));
		builder.thumbnailPath(UiUtils.buildMsgImageUrl(msg.objkey));
		builder.md5(msg.md5);
		builder.state(ObjectState.STATE_NOT_LOADED);
		builder.rotation(msg.rotation);
		return new SinglePictureMessage(builder);
	}

	/**
	 * 发出的语音,state 1 待上传
	 */
	public static SingleVoiceMessage buildVoiceMessage(String toUid, String path, int duration) {
		// Voice has no thumbnail; only the local file, the new state and the duration are set.
		SingleVoiceMessage.SingleVoiceMessageBuilder builder = outgoing(new SingleVoiceMessage.SingleVoiceMessageBuilder(), toUid);
		builder.objectPath(path);
		builder.state(ObjectState.STATE_NEW);
		builder.duration(duration);
		return new SingleVoiceMessage(builder);
	}

	public static SingleVoiceMessage buildVoiceMessage(ReceiveSingleObjMsg msg, long time) {
		SingleVoiceMessage.SingleVoiceMessageBuilder builder = incoming(new SingleVoiceMessage.SingleVoiceMessageBuilder(), msg, time);
		// No local path is set; the file is known only by its objkey and md5.
		builder.objKey(msg.objkey);
		builder.md5(msg.md5);
		builder.state(ObjectState.STATE_NOT_LOADED);
		builder.duration(msg.duration);
		return new SingleVoiceMessage(builder);
	}

	public static SingleExpressionMessage buildExpressionMessage(ReceiveSingleExpressionMsg msg, long time) {
		SingleExpressionMessage.SingleExpressionMessageBuilder builder = incoming(
				new SingleExpressionMessage.SingleExpressionMessageBuilder(), msg, time);
		// For expressions the packet's objkey field carries the emoji key.
		builder.emojiKey(msg.objkey);
		builder.content(msg.content);
		return new SingleExpressionMessage(builder);
	}

	/**
	 * 发出的红包,type 1 普通, 2 口令(msg即口令)
	 */
	public static SingleHongBaoMessage buildHongBaoMessage(String toUid, float coin, String msg, int type) {
		SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = outgoing(new SingleHongBaoMessage.SingleHongBaoMessageBuilder(), toUid);
		// The sender's own nickname, or null when no user is loaded in the session.
		builder.nickname(UserSession.getUser() != null ? UserSession.getUser().nickname : null);
		builder.type(type);
		builder.coin(coin);
		builder.content(msg);
		// For a command hongbao the text doubles as the password, e.g. type 2 with msg "hello"
		// sets both content and command to "hello"; type 1 leaves command unset.
		if (type == 2) {
			builder.command(msg);
		}
		return new SingleHongBaoMessage(builder);
	}

	public static SingleHongBaoMessage buildHongBaoMessage(ReceiveHongbaoMessage msg, long time) {
		SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = incoming(new SingleHongBaoMessage.SingleHongBaoMessageBuilder(), msg, time);
		// 带口令的是口令红包
		boolean command = msg.type == 2 || TextHelper.isNotBlank(msg.pwd);
		// Treated as a command hongbao when type is 2 or pwd is non-blank, e.g. type 1 with pwd
		// "abc" becomes type 2 with command "abc", while type 1 with a blank pwd stays type 1 with
		// no command.
		builder.type(command ? 2 : 1);
		builder.bId(msg.bonusid);
		// The packet's num is the amount and is stored as coin.
		builder.coin(msg.num);
		builder.content(msg.msg);
		if (command) {
			// Prefers pwd; when only type said 2, the message text becomes the command.
			builder.command(TextHelper.isNotBlank(msg.pwd) ? msg.pwd : msg.msg);
		}
		return new SingleHongBaoMessage(builder);
	}

	/**
	 * 我抢到对方的红包(type 4),msgid由红包id生成,重复推送不会重复存
	 */
	public static SingleHongBaoMessage buildGrabbedHongBaoMessage(ReceiveCommandHongbao msg, long time) {
		SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = incoming(new SingleHongBaoMessage.SingleHongBaoMessageBuilder(), msg, time);
		// Only when the packet has no msgid: the id becomes grab_ plus the hongbao id, e.g.
		// bonusid 57 gives grab_57, the same for every repeat of that push.
		if (msg.msgid == null) {
			builder.msgid("grab_" + msg.bonusid);
		}
		// Type 4 with state 1 here, against type 3 with state 2 in the opposite case below.
		builder.type(4);
		builder.state(1);
		builder.bId(msg.bonusid);
		builder.coin(msg.coin);
		// A missing userinfo gives an empty name in the text rather than null.
		String name = msg.userinfo != null ? msg.userinfo.nickname : "";
		builder.content(getString(R.string.chat_you_grabbed_hongbao, name));
		return new SingleHongBaoMessage(builder);
	}

	/**
	 * 我的红包被对方抢到(type 3),from为抢到的人
	 */
	public static SingleBaseMessage buildHongBaoGrabbedMessage(HongbaoReturn msg, long time) {
		SingleHongBaoMessage.SingleHongBaoMessageBuilder builder = incoming(new SingleHongBaoMessage.SingleHongBaoMessageBuilder(), msg, time);
		if (msg.msgid == null) {
			// Falls back to grabbed_ plus bid, e.g. grabbed_57; the prefix differs from grab_, so
			// the two records of one hongbao get different ids.
			builder.msgid("grabbed_" + msg.bid);
		}
		builder.type(3);
		builder.state(2);
		// This packet names the hongbao id bid, where the grab packet calls it bonusid.
		builder.bId(msg.bid);
		builder.coin(msg.coin);
		String name = msg.userinfo != null ? msg.userinfo.nickname : "";
		builder.content(getString(R.string.chat_hongbao_grabbed_by, name));
		return new SingleHongBaoMessage(builder);
	}

	/**
	 * 对方送我的礼物
	 */
	public static SingleSendGiftMessage buildSendGiftMessage(AcceptGift msg, long time) {
		SingleSendGiftMessage.SingleSendGiftMessageBuilder builder = incoming(new SingleSendGiftMessage.SingleSendGiftMessageBuilder(), msg, time);
		builder.giftId(msg.giftid);
		builder.giftName(msg.giftname);
		builder.num(msg.num);
		// Content is the gift name, an X and the count, e.g. a gift named Rose with num 3 gives
		// RoseX3.
		builder.content(msg.giftname + "X" + msg.num);
		return new SingleSendGiftMessage(builder);
	}

	/**
	 * 我送出的礼物,nickname/face为接收者的
	 */
	public static SingleGiftMessage buildSendGiftMessage(String toUid, String nickname, String face, GiftHotData.DataEntity gift, int count) {
		SingleGiftMessage.SingleGiftMessageBuilder builder = outgoing(new SingleGiftMessage.SingleGiftMessageBuilder(), toUid);
		builder.nickname(nickname);
		builder.face(face);
		builder.giftId(gift.gid);
		builder.giftName(gift.name);
		builder.num(count);
		// Empty content, unlike the incoming gift, which builds name X count.
		builder.content("");
		return new SingleGiftMessage(builder);
	}

	public static SingleInviteJoinRoomMessage buildInviteJoinRoomMessage(ReceiveInviteUserJoinRoom msg, long time) {
		SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder builder = incoming(
				new SingleInviteJoinRoomMessage.SingleInviteJoinRoomMessageBuilder(), msg, time);
		builder.barId(msg.barId);
		builder.name(msg.barName);
		builder.icon(msg.icon);
		builder.content(msg.content);
		return new SingleInviteJoinRoomMessage(builder);
	}

	/**
	 * Reads the same packet fields as buildInviteJoinRoomMessage but builds a
	 * SingleInviteToRoomMessage.
	 */
	public static SingleInviteToRoomMessage buildInviteToRoomMessage(ReceiveInviteUserJoinRoom msg, long time) {
		SingleInviteToRoomMessage.SingleInviteToRoomMessageBuilder builder = incoming(
				new SingleInviteToRoomMessage.SingleInviteToRoomMessageBuilder(), msg, time);
		builder.barId(msg.barId);
		builder.name(msg.barName);
		builder.icon(msg.icon);
		builder.content(msg.content);
		return new SingleInviteToRoomMessage(builder);
	}

	/**
	 * 我邀请好友进入房间
	 */
	public static SingleInviteToRoomMessage buildInviteToRoomMessage(int roomId, String toUid, String barName, String text, String face) {
		SingleInviteToRoomMessage.SingleInviteToRoomMessageBuilder builder = outgoing(
				new SingleInviteToRoomMessage.SingleInviteToRoomMessageBuilder(), toUid);
		// The room id goes into barId, and the given face is stored as the room icon.
		builder.barId(roomId);
		builder.name(barName);
		builder.icon(face);
		builder.content(text);
		return new SingleInviteToRoomMessage(builder);
	}

	public static SingleReceivePraiseMessage buildReceivePraiseMessage(ReceivePraise msg, long time) {
		SingleReceivePraiseMessage.SingleReceivePraiseMessageBuilder builder = incoming(
				new SingleReceivePraiseMessage.SingleReceivePraiseMessageBuilder(), msg, time);
		builder.content(msg.content);
		return new SingleReceivePraiseMessage(builder);
	}

	public static SingleBlackListNotifyMessage buildBlackListNotifyMessage(BlackListNotify msg, long time) {
		SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder builder = incoming(
				new SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder(), msg, time);
		// The notice type comes straight from the packet.
		builder.type(msg.type);
		builder.content(msg.content);
		return new SingleBlackListNotifyMessage(builder);
	}

	/**
	 * 本地提示: type 0 已拉黑name(内容带"取消拉黑"链接), 1 已解除
	 */
	public static SingleBlackListNotifyMessage buildBlackListNotifyMessage(String name, int type) {
		// A null toUid makes this a local notice with no recipient, still from the current user
		// and marked sent.
		SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder builder = outgoing(
				new SingleBlackListNotifyMessage.SingleBlackListNotifyMessageBuilder(), null);
		builder.type(type);
		// Type 0 appends the cancel_defriend string after the blocked text; any other type, not
		// only 1, gives the unblocked text.
		builder.content(type == 0
				? getString(R.string.chat_you_blocked, name) + getString(R.string.cancel_defriend)
				: getString(R.string.chat_you_unblocked, name));
		return new SingleBlackListNotifyMessage(builder);
	}

	/**
	 * Fills the builder directly instead of through incoming: the time is the device clock and
	 * msgid is used as given, even when null.
	 */
	public static SinglePrivateLiveMessage buildPrivateLiveMessage(String msgid, String title, String content, String roomId,
																   String roomKey, BaseSingleMsg.UserinfoEntity userinfo) {
		SinglePrivateLiveMessage.SinglePrivateLiveMessageBuilder builder = new SinglePrivateLiveMessage.SinglePrivateLiveMessageBuilder();
		builder.msgid(msgid);
		// With no userinfo, fromUid is null and nickname and face stay unset.
		builder.fromUid(userinfo != null ? userinfo.uid : null);
		builder.msgTime(System.currentTimeMillis());
		builder.readStatus(BaseMessage.READ_STATE_UNREAD);
		builder.sendStatus(BaseMessage.SEND_STATUS_SUCCESSED);
		builder.touid(UserSession.getCurrentUid());
		if (userinfo != null) {
			builder.nickname(userinfo.nickname);
			builder.face(userinfo.face);
		}
		builder.content(content);
		builder.title(title);
		builder.roomId(roomId);
		builder.roomKey(roomKey);
		return new SinglePrivateLiveMessage(builder);
	}
}
