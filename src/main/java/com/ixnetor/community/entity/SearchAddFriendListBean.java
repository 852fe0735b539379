/*
 * Holds the list of users returned by the user search, each with uid, nickname, face image and two
 * level values. DataBean equality and hash depend on uid alone, so a Set or a contains check
 * treats two entries for the same user as one.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * /user/searchmore.html 的结果
 */
public class SearchAddFriendListBean extends ServerResult {
	private List<DataBean> data;

	public List<DataBean> getData() {
		return data;
	}

	public static class DataBean {
		private int uid;
		private String nickname;
		private String faceimg;
		private int lev;
		private int level;

		public int getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public String getFaceimg() {
			return faceimg;
		}

		public int getLev() {
			return lev;
		}

		public int getLevel() {
			return level;
		}

		/** 同一用户只出现一次 */
		@Override
		public boolean equals(Object o) {
			return o instanceof DataBean && ((DataBean) o).uid == uid;
		}

		@Override
		public int hashCode() {
			// Returns the uid itself, which keeps the hash consistent with the uid-only equals.
			return uid;
		}
	}
}
