/*
 * Response model for a family's detail, read from JSON into public fields by name. It holds the
 * family's name, logo, notice and counters, a nested boss profile, and two member lists that share
 * one element type. Because it extends ServerResult, it also carries that base class's result
 * fields.
 */
package com.ixnetor.community.entity.family;

import com.google.gson.annotations.SerializedName;
import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class FamilyDetailEntity extends ServerResult {
	public String fname;
	public String logo;
	public String notice;
	public int livenum;
	public int winnum;
	public int gold;
	public int silver;
	public int copper;
	public int status;

	public static class BossEntity {
		public String face;
		public String addr;
		public int age;
		public int sex;
		public int realVest;
		public int vest;
		public String audienceFace;
		public String pushToken;
		public boolean canPush;
		public long lastUpdateTokenTime;
		public int lev;
		public int uid;
		public int mid;
		public String nickname;
		public int level;

		public String city;
		public int cityCode;
		public int offtenCityCode;
		public boolean notOfftenSet;
		/**
		 * The JSON key is "new", which is a reserved word in Java, so the Java field takes another
		 * name and the annotation maps it back to that key.
		 */
		@SerializedName("new")
		public boolean newX;
		public String constellation;

		public boolean signCompere;
		public String introduce;

		public String nickNameWithHt;

		public boolean yzAuth;
		public int blocked;
		public String newFace;
	}

	public BossEntity boss;

	public static class MembersEntity {
		public String face;
		public String nickname;
		public int charm;
		public int level;
		public int lev;
		public int uid;
	}

	/**
	 * Both lists hold MembersEntity items, so each rank entry has the same face, nickname, charm
	 * and level fields as a member. Either list is null when the JSON omits it.
	 */
	public List<MembersEntity> members;
	public List<MembersEntity> rank;

}
