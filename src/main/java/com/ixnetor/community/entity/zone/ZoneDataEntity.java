/*
 * Holds one user's zone as the server sends it: profile, riches and charm figures, relation flags,
 * live state, family, photos, gift counts, top guards and mount. Most getters return their field
 * unchanged. getFace and getImgs return an empty string or a new empty list in place of null, and
 * getSexStr turns sex into a localized word through the application context.
 */
package com.ixnetor.community.entity.zone;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's zone (/zone/own_v2.html, /zone/other_v2.html). title is "type_name" (type the honor
 * code, name what is shown); isLike, isfriend, black and isLive are 1 for yes; sex 1 man, 0 woman.
 */
public class ZoneDataEntity {

	public int uid;
	public int roomId;
	public String nickname;
	public String markName;
	public String face;
	public int sex;
	public int age;
	public String constellation;
	public String addr;
	public int level;
	public int lev;
	public long rich;
	public long charm;
	public int gold;
	public double diamond;
	public int follow;
	public int like;
	public int isLike;
	public int isfriend;
	public int black;
	public int isLive;
	public String streamUrl;
	/** Hours live in total. */
	public float showTime;
	public String family;
	public int familyId;
	public String title;
	public List<String> imgs;
	public List<GiftsCountEntity> gifts;
	/**
	 * guard and richGuard share one shape; either is null when the reply leaves it out.
	 */
	public GuardEntity guard;
	public GuardEntity richGuard;
	/**
	 * getVehicle does not replace a null vehicle.
	 */
	public VehicleEntity vehicle;

	public int getUid() {
		return uid;
	}

	public int getRoomId() {
		return roomId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMarkName() {
		return markName;
	}

	/**
	 * Never returns null: a missing face gives "".
	 */
	public String getFace() {
		return face == null ? "" : face;
	}

	public int getSex() {
		return sex;
	}

	/**
	 * Only 1 maps to the man string; every other value shows as woman. YzApplication.context must
	 * be set before this is called.
	 */
	public String getSexStr() {
		return YzApplication.context.getString(sex == 1 ? R.string.man : R.string.woman);
	}

	public int getAge() {
		return age;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getAddr() {
		return addr;
	}

	public int getLevel() {
		return level;
	}

	public int getLev() {
		return lev;
	}

	public long getRich() {
		return rich;
	}

	public long getCharm() {
		return charm;
	}

	public int getGold() {
		return gold;
	}

	public double getDiamond() {
		return diamond;
	}

	public int getFollow() {
		return follow;
	}

	public int getLike() {
		return like;
	}

	public int getIsLike() {
		return isLike;
	}

	public void setIsLike(int isLike) {
		this.isLike = isLike;
	}

	public int getIsfriend() {
		return isfriend;
	}

	public int getBlack() {
		return black;
	}

	public int getIsLive() {
		return isLive;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public float getShowTime() {
		return showTime;
	}

	public String getFamily() {
		return family;
	}

	public int getFamilyId() {
		return familyId;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * When imgs is null this builds a new empty list on each call, so adding to it does not change
	 * this entity. When imgs is set, the stored list itself is returned.
	 */
	public List<String> getImgs() {
		return imgs == null ? new ArrayList<String>() : imgs;
	}

	/**
	 * Unlike getImgs, this may return null.
	 */
	public List<GiftsCountEntity> getGifts() {
		return gifts;
	}

	public GuardEntity getGuard() {
		return guard;
	}

	public GuardEntity getRichGuard() {
		return richGuard;
	}

	public VehicleEntity getVehicle() {
		return vehicle;
	}

	/** Count of one kind of gift received. */
	public static class GiftsCountEntity {
		/**
		 * gid identifies the gift, and num is how many were received.
		 */
		public int gid;
		public int num;
	}

	/** The top guard (by charm or by riches): face and level. */
	public static class GuardEntity {
		public String face;
		public int level;

		public String getFace() {
			return face;
		}

		public int getLevel() {
			return level;
		}
	}

	/** The mount in use: its picture and name. */
	public static class VehicleEntity {
		public String resource;
		public String mname;

		public String getResource() {
			return resource;
		}

		public String getMname() {
			return mname;
		}
	}
}
