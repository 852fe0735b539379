/*
 * Group text message. Its factory builds an outgoing message from the current session and group
 * details, and isFromMe compares the sender with the logged-in user. Only content is set in the
 * nested TextMsg; its color and mark lists stay null.
 */
package com.ixnetor.community.entity.group;

import com.ixnetor.community.util.UserSession;

import java.util.List;

public class GroupMsgText extends BaseGroupMsg {
	public TextMsg textMsg;

	public static class TextMsg {
		public String content;
		public List<String> color;
		public List<String> mark;
	}

	/**
	 * True only when fromUid equals the uid of the current session. If the user logs out or
	 * switches accounts, the result for the same message changes.
	 */
	public boolean isFromMe() {
		return fromUid == UserSession.getCurrentUidInt();
	}
	
	/**
	 * Sender uid, nickname and level come from UserSession at the time of the call. time is left
	 * at 0 and is not set here.
	 */
	public static GroupMsgText buildMineTextMsg(String content , int groupId , String groupName , String groupFace){
		GroupMsgText groupMsgText  = new GroupMsgText();
		groupMsgText.fromUid = UserSession.getCurrentUidInt();
		groupMsgText.textMsg = new TextMsg();
		groupMsgText.textMsg.content = content;
		groupMsgText.nickName = UserSession.getUser().nickname;
		groupMsgText.level =  UserSession.getUser().level;
		groupMsgText.groupId = groupId;
		groupMsgText.groupName = groupName;
		groupMsgText.groupFace = groupFace;
		groupMsgText.msgType = MSG_TYPE_TEXT;
		return groupMsgText;
	}
}
