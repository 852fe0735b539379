/*
 * Parcelable room member whose identity is its uid: equals and hashCode compare and return uid
 * only, so two instances with different nicknames or levels still match in sets and maps.
 * getPrimary gives a sort key that ranks the user matching anchorUid above every other user.
 */
package com.ixnetor.community.entity.im.room;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUser implements Parcelable {
	public long enterTime = 0l;
	public int level;// 也用于展示多少杯星
	public int age;
	public String face;// 头像
	public String nickname;// 昵称
	public int gag;// 禁言标志
	public int sex;// 性别标志
	public int uid;// 用户id
	/**
	 * 判断是否为新人
	 * 1 新人 0 老人
	 */
	public int isnew;


	/**
	 * Only age, face, nickname, sex, uid and isnew cross the parcel, in the same order
	 * writeToParcel uses; enterTime, level and gag keep their defaults after reading.
	 */
	protected RoomUser(Parcel in) {
		this.age = in.readInt();
		this.face = in.readString();
		this.nickname = in.readString();
		this.sex = in.readInt();
		this.uid = in.readInt();
		this.isnew = in.readInt();
	}

	/**
	 * 排序用
	 *
	 * @param anchorUid
	 * @return
	 */
	public int getPrimary(int anchorUid) {
		// Integer.MAX_VALUE keeps the anchor above any level, for example above a level 40 viewer.
		if (uid == anchorUid) {
			return Integer.MAX_VALUE;
		}
		return level;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof RoomUser) {
			RoomUser ru = (RoomUser) o;
			result = uid == ru.uid;
		}
		return result;
	}

	@Override
	public int hashCode() {
		return uid;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.age);
		dest.writeString(this.face);
		dest.writeString(this.nickname);
		dest.writeInt(this.sex);
		dest.writeInt(this.uid);
		dest.writeInt(this.isnew);
	}

	public static final Parcelable.Creator<RoomUser> CREATOR = new Parcelable.Creator<RoomUser>() {
		@Override
		public RoomUser createFromParcel(Parcel source) {
			return new RoomUser(source);
		}

		@Override
		public RoomUser[] newArray(int size) {
			return new RoomUser[size];
		}
	};
}
