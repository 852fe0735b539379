/*
 * Pairs a phone contact's name and number with the server user matched to that number: uid, face,
 * nickname and state.
 */
package com.ixnetor.community.entity.yzcontacts;

import com.ixnetor.community.util.PinyinUtil;

/**
 * 通讯录联系人及其在服务器上匹配到的用户。state: 0 未注册, 1 已注册非好友, 2 已是好友
 */
public class ContactEntity {
	private String name;
	private String phone;
	private String uid;
	private int state;
	private String face;
	private String nickname;

	public ContactEntity() {
	}

	/**
	 * Used for phone book entries; the server fields stay unset until the setters fill them.
	 */
	public ContactEntity(String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 名字拼音的首字母(大写),非字母为"#"
	 */
	public String getFirstLetter() {
		// A null name becomes an empty string, so it ends as "#", as does a null or empty pinyin
		// result.
		String pinyin = name == null ? "" : PinyinUtil.toPinyin(name);
		if (pinyin == null || pinyin.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(pinyin.charAt(0));
		// Only A to Z pass, e.g. pinyin starting with "z" gives "Z" while one starting with a
		// digit gives "#".
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}
}
