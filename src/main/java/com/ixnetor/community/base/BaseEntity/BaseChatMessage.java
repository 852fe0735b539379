package com.ixnetor.community.base.BaseEntity;

/**
 * Room chat message from a user, optionally addressed to another user (toUid).
 */
public class BaseChatMessage extends TargetUserInfo {
}
