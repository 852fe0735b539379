/*
 * Holds the profile of the other user in a one-to-one chat. Its public fields are filled directly
 * or, for identity and relation flags only, through the five-argument constructor. getDisplayName
 * chooses between the remark name and the nickname.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.util.TextHelper;

/**
 * 单聊对象的资料
 */
public class ChatUserInfoEntity {
	public String uid;
	public String nickname;
	public int sex;
	public boolean isFriend;
	public boolean inBlackList;
	public String face;
	public String constellation;
	public int level;
	public String remarkName;
	public int age;

	public ChatUserInfoEntity() {
	}

	/**
	 * Face, constellation, level, remarkName and age keep their defaults here and must be set
	 * afterwards.
	 */
	public ChatUserInfoEntity(String uid, String nickname, int sex, boolean isFriend, boolean inBlackList) {
		this.uid = uid;
		this.nickname = nickname;
		this.sex = sex;
		this.isFriend = isFriend;
		this.inBlackList = inBlackList;
	}

	/**
	 * 有备注名时显示备注名,否则显示昵称
	 */
	public String getDisplayName() {
		// Falls back to nickname, which may itself be null.
		return TextHelper.isNotBlank(remarkName) ? remarkName : nickname;
	}
}
