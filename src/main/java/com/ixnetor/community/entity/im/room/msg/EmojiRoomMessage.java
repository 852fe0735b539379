/*
 * Room emoji message holding the emoji id and picture path on top of the target user fields.
 */
package com.ixnetor.community.entity.im.room.msg;

import com.ixnetor.community.base.BaseEntity.RoomMessage;
import com.ixnetor.community.base.BaseEntity.TargetUserInfo;

/**
 * 公屏表情 (room message type 2).
 */
public class EmojiRoomMessage extends TargetUserInfo {
    public int emojiId;
    public String path;

    public EmojiRoomMessage() {
        // Set at construction, so each new instance carries TYPE_EMOJI_MSG without a caller
        // setting it.
        this.type = RoomMessage.TYPE_EMOJI_MSG;
    }
}
