/*
 * Group picture message that is sent by the current user and tracks its upload. The factory method
 * starts it in STATE_START, with both paths pointing to the local original. Upload code is
 * expected to move it through the later states and to update percent and uploadPath.
 */
package com.ixnetor.community.entity.group;

import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.util.UserSession;

public class GroupMsgPic extends BaseGroupMsg {
	public static final int STATE_START = 0;
	public static final int STATE_UPLOADING = 1;
	public static final int STATE_FAIL = 2;
	public static final int STATE_SUCCESS = 3;

	public String orgPath;
	public String thumbnail;
	/**
	 * Values follow the STATE_* constants: 0 before the upload starts, then 1, 2 or 3.
	 */
	public int state;//1.上传中  2.失败，3.成功
	public int percent;
	public String uploadPath;
	
	/**
	 * Fills only the level, nickname, state, paths and type. fromUid, groupId and the group name
	 * and face keep their default values, so the caller must set them.
	 */
	public static GroupMsgPic buildMineGroupPicMsg(PhotoEntity entity){
		GroupMsgPic groupMsgPic = new GroupMsgPic();
		groupMsgPic.level = UserSession.getUser().level;
		groupMsgPic.nickName = UserSession.getUser().nickname;
		groupMsgPic.state = STATE_START;
		groupMsgPic.orgPath = entity.getOriginalPath();
		// The thumbnail starts out as the original local path, so the picture can be shown before
		// any remote copy exists.
		groupMsgPic.thumbnail = entity.getOriginalPath();
		groupMsgPic.msgType = MSG_TYPE_PIC;
		return groupMsgPic;
	}
	
}
