package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * One page of the online level rank (/rank/exp.html).
 */
public class GetOnLineLevelRankEntity extends ServerResult {

	public int page;
	public List<RanklistEntity> ranklist;

	public List<RanklistEntity> getRanklist() {
		return ranklist;
	}

	/** One ranked user: rankId is the place, lev the online level, level the riches level. */
	public static class RanklistEntity {
		public int uid;
		public int rankId;
		public String nickname;
		public String face;
		public int level;
		public int lev;

		public int getUid() {
			return uid;
		}

		public int getRankId() {
			return rankId;
		}

		public String getNickname() {
			return nickname;
		}

		public String getFace() {
			return face;
		}

		public int getLevel() {
			return level;
		}

		public int getLev() {
			return lev;
		}
	}
}
