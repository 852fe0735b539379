/*
 * Stores and reads the current user's one-to-one chat messages. readMessages turns each cursor row
 * into a typed message through createMessage and skips types it does not know; every query method
 * builds on it. State changes are read-modify-write: findMessage loads the message, a setter
 * changes it, and writeJson replaces only the json column of the row matching target_id and msgid.
 * Writes call closeDatabase afterwards, which only releases a connection left over from a previous
 * user.
 */
package com.ixnetor.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixnetor.community.base.BaseDao;
import com.ixnetor.community.entity.im.chat.core.base.BaseMessage;
import com.ixnetor.community.entity.im.chat.core.base.SingleBaseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleBlackListNotifyMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleExpressionMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleHongBaoMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteJoinRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleInviteToRoomMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleObjMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePictureMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SinglePrivateLiveMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceiveGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleReceivePraiseMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRelaShipLevelUpMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleRequestAddFriendMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSecureTipsMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleSendGiftMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleTextMessage;
import com.ixnetor.community.entity.im.chat.core.chat.SingleVoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊消息表 chat_message_table。target_id为会话对方uid(收到的消息是from_uid,发出的是接收者),
 * 图片/语音/红包等状态存在json里,更新时读出消息、改字段、写回json。
 */
public class ChatMessageManager extends BaseDao<BaseMessage> {
	private static ChatMessageManager instance;

	public static synchronized ChatMessageManager getInstance() {
		if (instance == null) {
			instance = new ChatMessageManager();
		}
		return instance;
	}

	@Override
	protected String getTableName() {
		return "chat_message_table";
	}

	/**
	 * msg_type对应的消息类
	 */
	public static BaseMessage createMessage(BaseMessage.BaseBuilder builder) {
		// Type 1 is plain text. An msg_type not listed returns null, which readMessages drops, so
		// a new message type needs a case here or its rows never load.
		switch (builder.getMsgType()) {
			case 1:
				return new SingleTextMessage(builder);
			case SingleBaseMessage.MSG_TYPE_PICTURE:
				return new SinglePictureMessage(builder);
			case SingleBaseMessage.MSG_TYPE_VOICE:
				return new SingleVoiceMessage(builder);
			case SingleBaseMessage.MSG_TYPE_EXPRESSION:
				return new SingleExpressionMessage(builder);
			case SingleBaseMessage.MSG_TYPE_RECEIVE_GIFT:
				return new SingleReceiveGiftMessage(builder);
			case SingleBaseMessage.MSG_TYPE_INVITE_COME_INTO_ZHAI_BAR:
				return new SingleInviteToRoomMessage(builder);
			case SingleBaseMessage.MSG_TYPE_INVITE_JOIN_ZHAI_BAR:
				return new SingleInviteJoinRoomMessage(builder);
			case SingleBaseMessage.MSG_TYPE_HONG_BAO:
				return new SingleHongBaoMessage(builder);
			case SingleBaseMessage.MSG_TYPE_SEND_GIFT:
				return new SingleSendGiftMessage(builder);
			case SingleBaseMessage.MSG_TYPE_FRIEND_RELA_SHIP:
				return new SingleRelaShipLevelUpMessage(builder);
			case SingleBaseMessage.MSG_TYPE_RECEIVE_PRAISE:
				return new SingleReceivePraiseMessage(builder);
			case SingleBaseMessage.MSG_TYPE_BLACK_LIST_NOTIFY:
				return new SingleBlackListNotifyMessage(builder);
			case SingleBaseMessage.MSG_TYPE_REQUEST_ADD_FRIEND:
				return new SingleRequestAddFriendMessage(builder);
			case SingleBaseMessage.MSG_TYPE_SECURE_TIPS:
				return new SingleSecureTipsMessage(builder);
			case SingleBaseMessage.MSG_TYPE_PRIVATE_LIVE:
				return new SinglePrivateLiveMessage(builder);
			default:
				return null;
		}
	}

	/**
	 * 存一条消息到与targetId的会话
	 */
	public boolean saveMessage(String targetId, BaseMessage message) {
		// Nothing is written for a null message or target. Columns whose getter returns null are
		// left out of the row by putValue.
		if (message == null || targetId == null) {
			return false;
		}
		ContentValues cv = new ContentValues();
		putValue(cv, "target_id", targetId);
		putValue(cv, "msgid", message.getMsgid());
		putValue(cv, "from_uid", message.getFrom_uid());
		putValue(cv, "msg_type", message.getMsg_type());
		putValue(cv, "msg_time", message.getMsg_time());
		putValue(cv, "time_state", message.getTimestate());
		putValue(cv, "read_status", message.getRead_status());
		putValue(cv, "send_status", message.getSend_status());
		putValue(cv, "json", message.getJson());
		long id = insert(cv);
		closeDatabase();
		// insert gives -1 both when no user is logged in and when SQLite rejects the row, so
		// either case reports false.
		return id > 0;
	}

	/**
	 * Same as saveMessage; addMessage below is another name for it.
	 */
	public boolean insertMessage(String targetId, BaseMessage message) {
		return saveMessage(targetId, message);
	}

	public boolean addMessage(String targetId, BaseMessage message) {
		return saveMessage(targetId, message);
	}

	private List<BaseMessage> readMessages(String where, String[] args, String orderBy, String limit) {
		List<BaseMessage> list = new ArrayList<>();
		SQLiteDatabase db = getDatabase();
		if (db == null) {
			return list;
		}
		// With no user the empty list is returned. The cursor is closed only after every row has
		// been turned into a message.
		Cursor cursor = db.query(getTableName(), null, where, args, null, null, orderBy, limit);
		while (cursor.moveToNext()) {
			BaseMessage message = createMessage(BaseMessage.BaseBuilder.fromCursor(cursor));
			if (message != null) {
				list.add(message);
			}
		}
		closeCursor(cursor);
		return list;
	}

	/**
	 * 分页读取会话记录: 从最新往前跳过offset条取limit条,按时间正序返回
	 */
	public List<BaseMessage> queryMessages(String targetId, int offset, int limit) {
		// Newest first, so offset counts back from the latest message: with 50 messages, offset 20
		// and limit 10 pick the 21st to 30th newest. _id breaks ties between equal msg_time
		// values.
		List<BaseMessage> list = readMessages("target_id=?", new String[]{targetId}, "msg_time DESC, _id DESC", offset + "," + limit);
		// Reversed so the page reads from oldest to newest.
		Collections.reverse(list);
		return list;
	}

	/**
	 * 会话中某个红包的全部消息(发出/收到/被抢/抢到)
	 *
	 * @param fromUid 为空时不限发送者
	 */
	public List<BaseMessage> queryMessages(String targetId, String fromUid, String bId) {
		List<BaseMessage> result = new ArrayList<>();
		String where = "target_id=? AND msg_type=?";
		String[] args = new String[]{targetId, String.valueOf(SingleBaseMessage.MSG_TYPE_HONG_BAO)};
		// An empty fromUid, as passed by updateHongBaoState, adds no sender filter.
		if (fromUid != null && fromUid.length() > 0) {
			where += " AND from_uid=?";
			args = new String[]{targetId, String.valueOf(SingleBaseMessage.MSG_TYPE_HONG_BAO), fromUid};
		}
		for (BaseMessage message : readMessages(where, args, "msg_time, _id", null)) {
			// The cast holds because the query keeps only MSG_TYPE_HONG_BAO rows, which
			// createMessage builds as SingleHongBaoMessage. The bId match is done in memory
			// because bId is not a table column.
			if (bId != null && bId.equals(((SingleHongBaoMessage) message).getbId())) {
				result.add(message);
			}
		}
		return result;
	}

	/**
	 * 会话中某类消息
	 */
	public List<BaseMessage> getMessages(String targetId, int msgType) {
		return readMessages("target_id=? AND msg_type=?", new String[]{targetId, String.valueOf(msgType)}, "msg_time, _id", null);
	}

	public boolean isMessageExist(String targetId, String msgid) {
		SQLiteDatabase db = getDatabase();
		if (db == null || msgid == null) {
			return false;
		}
		// Without a target, the msgid is looked up across all conversations.
		Cursor cursor = targetId == null
				? db.query(getTableName(), new String[]{"_id"}, "msgid=?", new String[]{msgid}, null, null, null)
				: db.query(getTableName(), new String[]{"_id"}, "target_id=? AND msgid=?", new String[]{targetId, msgid}, null, null, null);
		boolean exist = cursor.moveToNext();
		closeCursor(cursor);
		return exist;
	}

	public boolean containsMessage(String targetId, String msgid) {
		return isMessageExist(targetId, msgid);
	}

	private BaseMessage findMessage(String targetId, String msgid) {
		// Only the first match is read. A missing message gives null, which the update methods
		// below treat as not updatable.
		List<BaseMessage> list = readMessages("target_id=? AND msgid=?", new String[]{targetId, msgid}, null, "1");
		return list.isEmpty() ? null : list.get(0);
	}

	private boolean writeJson(String targetId, BaseMessage message) {
		ContentValues cv = new ContentValues();
		putValue(cv, "json", message.getJson());
		// Only json changes; the other columns keep their values from saveMessage. The result is
		// false when no row matched.
		int rows = update(cv, "target_id=? AND msgid=?", new String[]{targetId, message.getMsgid()});
		closeDatabase();
		return rows > 0;
	}

	/**
	 * 更新图片/语音/红包消息的状态
	 */
	public boolean updateMessageState(String msgid, int state, String targetId) {
		BaseMessage message = findMessage(targetId, msgid);
		// SingleObjMessage and SingleHongBaoMessage both carry a state. Any other type, or no
		// message at all, returns false without a write.
		if (message instanceof SingleObjMessage) {
			((SingleObjMessage) message).setState(state);
		} else if (message instanceof SingleHongBaoMessage) {
			((SingleHongBaoMessage) message).setState(state);
		} else {
			return false;
		}
		return writeJson(targetId, message);
	}

	/**
	 * Same update with targetId first; updateState below is a third name for it.
	 */
	public boolean updateMessageState(String targetId, String msgid, int state) {
		return updateMessageState(msgid, state, targetId);
	}

	public boolean updateState(String msgid, int state, String targetId) {
		return updateMessageState(msgid, state, targetId);
	}

	/**
	 * Returns false unless the stored message is a SingleObjMessage; updateThumbnailPath follows
	 * the same rule.
	 */
	public boolean updateObjKey(String msgid, String objKey, String targetId) {
		BaseMessage message = findMessage(targetId, msgid);
		if (!(message instanceof SingleObjMessage)) {
			return false;
		}
		((SingleObjMessage) message).setObjKey(objKey);
		return writeJson(targetId, message);
	}

	public boolean updateThumbnailPath(String msgid, String targetId, String thumbnailPath) {
		BaseMessage message = findMessage(targetId, msgid);
		if (!(message instanceof SingleObjMessage)) {
			return false;
		}
		((SingleObjMessage) message).setThumbnailPath(thumbnailPath);
		return writeJson(targetId, message);
	}

	/**
	 * 更新会话中某个红包(普通/口令)的领取状态
	 */
	public boolean updateHongBaoState(String targetId, String bId, int state) {
		boolean updated = false;
		// Every message of this packet in the conversation, from any sender, oldest first.
		for (BaseMessage message : queryMessages(targetId, "", bId)) {
			SingleHongBaoMessage hongBao = (SingleHongBaoMessage) message;
			// Only packet types 1 and 2 change; messages of other types keep their stored state.
			if (hongBao.getType() == 1 || hongBao.getType() == 2) {
				hongBao.setState(state);
				// True when at least one row was rewritten.
				updated |= writeJson(targetId, hongBao);
			}
		}
		return updated;
	}

	/**
	 * 删除与uid的全部聊天记录
	 */
	public boolean deleteByUid(String targetId) {
		// Returns false when the conversation had no rows or no user is logged in, since delete
		// then gives 0.
		int rows = delete("target_id=?", new String[]{targetId});
		closeDatabase();
		return rows > 0;
	}

	/**
	 * 删除与uid会话中的好友申请提示
	 */
	public boolean removeFriendNotify(String targetId) {
		int rows = delete("target_id=? AND msg_type=?",
				new String[]{targetId, String.valueOf(SingleBaseMessage.MSG_TYPE_REQUEST_ADD_FRIEND)});
		closeDatabase();
		return rows > 0;
	}
}
