package com.ixnetor.community.entity.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.RoomEntity;

import java.util.List;

/**
 * One page of a home room list (/room/type.html, /room/nearby.html, /room/my.html).
 * dataKey names the server's snapshot of the list, so later pages come from the same one;
 * isopen 1 shows the night-show tab; recommend is filled when a followed list is empty.
 */
public class HomePageHouseDataBean extends ServerResult {

	public int isopen;
	public String dataKey;
	public List<RoomEntity> rooms;
	public List<RecommendEntity> recommend;

	public int getIsopen() {
		return isopen;
	}

	public String getDataKey() {
		return dataKey;
	}

	public List<RoomEntity> getRooms() {
		return rooms;
	}

	public List<RecommendEntity> getRecommend() {
		return recommend;
	}

	/** A recommended anchor; handed to the recommendation page in a Bundle. */
	public static class RecommendEntity implements Parcelable {
		public int uid;
		public String nickname;
		public int level;
		public String face;

		public RecommendEntity() {
		}

		protected RecommendEntity(Parcel in) {
			uid = in.readInt();
			nickname = in.readString();
			level = in.readInt();
			face = in.readString();
		}

		public int getUid() {
			return uid;
		}

		public String getNickname() {
			return nickname;
		}

		public int getLevel() {
			return level;
		}

		public String getFace() {
			return face;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(uid);
			dest.writeString(nickname);
			dest.writeInt(level);
			dest.writeString(face);
		}

		public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
			@Override
			public RecommendEntity createFromParcel(Parcel in) {
				return new RecommendEntity(in);
			}

			@Override
			public RecommendEntity[] newArray(int size) {
				return new RecommendEntity[size];
			}
		};
	}
}
