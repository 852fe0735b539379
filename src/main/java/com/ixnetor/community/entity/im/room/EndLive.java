/*
 * Live packet holding an end-of-live summary: the times, bonds, looknum and likenum counters, the
 * liked flag, a stop cause, a nickname, face, room id and a loading bitmap. It is Parcelable; the
 * protected constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * routes unparcelling through that constructor.
 */
package com.ixnetor.community.entity.im.room;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.base.BaseEntity.BaseLivePacket;

/**
 * 主播结束直播，进入直播结束界面
 */
public class EndLive extends BaseLivePacket implements Parcelable {
	public static final int USER_STOP_LIVE = 0;// 用户主动停止直播
	public static final int FORCE_STOP_LIVE = 1;// 强制停止直播
	public static final int FORCE_STOP_LIVE_AND_HACK_ID = 2;// 刷粉做弊强制停止直播，封号

	public static final Creator<EndLive> CREATOR = new Creator<EndLive>() {
		@Override
		public EndLive createFromParcel(Parcel in) {
			return new EndLive(in);
		}

		@Override
		public EndLive[] newArray(int size) {
			return new EndLive[size];
		}
	};

	public EndLive() {
		super();
	}

		public String vdoid;
		public long times;
		public long bonds;// 观众/主播获得亲密度
        /**
         * 观众/主播新增粉丝数
         */
        public long looknum;
        /**
         * 点赞数
         */
        public long likenum;
        /**
         * 观众是否对主播点过赞
         */
        public boolean liked;
        /**
         * 停止直播原因
         * {@link #USER_STOP_LIVE}
         * {@link #FORCE_STOP_LIVE}
         * {@link #FORCE_STOP_LIVE_AND_HACK_ID}
         */
        public int cause;

        public String nickname;
        public String face;
        public int roomId;
        public Bitmap loadingbitmap;

	protected EndLive(Parcel in) {
		this.times = in.readLong();
		this.bonds = in.readLong();
		this.looknum = in.readLong();
		this.likenum = in.readLong();
		// A boolean travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
		// as true.
		this.liked = in.readByte() != 0;
		this.cause = in.readInt();
		this.nickname = in.readString();
		this.face = in.readString();
		this.roomId = in.readInt();
		this.loadingbitmap = in.readParcelable(Bitmap.class.getClassLoader());
        // msg is inherited and is the last value written, so it must stay the last value read.
        this.msg=in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this.times);
		dest.writeLong(this.bonds);
		dest.writeLong(this.looknum);
		dest.writeLong(this.likenum);
		dest.writeByte((byte) (liked ? 1 : 0));
		dest.writeInt(this.cause);
		dest.writeString(this.nickname);
		dest.writeString(this.face);
		dest.writeInt(this.roomId);
		dest.writeParcelable(loadingbitmap, flags);
		dest.writeString(msg);
	}
}
