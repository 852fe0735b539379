package com.ixnetor.community.entity;

/**
 * One room of the home lists (/room/type.html, /room/nearby.html, /room/my.html). Two entries
 * are the same room when their roomId is the same (the lists drop repeats by it).
 */
public class RoomEntity {

	public int roomId;
	public int uid;
	public String nickname;
	public String faceimg;
	public String face;
	public String city;
	public int age;
	public int sex;
	public int hot;
	public int level;
	public int lev;
	public String introduce;
	/** 1 while the room is live. */
	public Integer haveMC;
	public String streamUrl;
	/** Epoch milliseconds of the last live show, 0 for never. */
	public long lastLiveTime;
	public int like;
	/** 1 for a new anchor. */
	public int isNew;
	/** Metres from the user (nearby list). */
	public double distance;

	public int getRoomId() {
		return roomId;
	}

	public int getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getFaceimg() {
		return faceimg == null ? "" : faceimg;
	}

	public String getFace() {
		return face == null ? getFaceimg() : face;
	}

	public String getCity() {
		return city;
	}

	public int getAge() {
		return age;
	}

	public int getSex() {
		return sex;
	}

	public int getHot() {
		return hot;
	}

	public int getLevel() {
		return level;
	}

	public int getLev() {
		return lev;
	}

	public String getIntroduce() {
		return introduce;
	}

	public Integer getHaveMC() {
		return haveMC == null ? 0 : haveMC;
	}

	public String getStreamUrl() {
		return streamUrl;
	}

	public long getLastLiveTime() {
		return lastLiveTime;
	}

	public int getLike() {
		return like;
	}

	public int getIsNew() {
		return isNew;
	}

	public double getDistance() {
		return distance;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof RoomEntity)) return false;
		return roomId == ((RoomEntity) o).roomId;
	}

	@Override
	public int hashCode() {
		return roomId;
	}
}
