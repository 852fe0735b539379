package com.ixnetor.community.entity.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * One page of a room's members (/camp/members.html): result holds the page, totalpage the count
 * of pages.
 */
public class GetZhaiMembers extends ServerResult {

	public int totalpage;
	public List<ZhaiMember> result;

	/**
	 * campPost 1 to 3 are the room's owner and managers. isCheck is the selection on the client.
	 */
	public static class ZhaiMember implements Parcelable {
		public int uid;
		public String nickName;
		public String faceimg;
		public int sex;
		public int age;
		public String constellation;
		public int campPost;
		public boolean isCheck;

		public ZhaiMember() {
		}

		/** The picked members go back to the caller in the result intent. */
		protected ZhaiMember(Parcel in) {
			uid = in.readInt();
			nickName = in.readString();
			faceimg = in.readString();
			sex = in.readInt();
			age = in.readInt();
			constellation = in.readString();
			campPost = in.readInt();
			isCheck = in.readByte() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(uid);
			dest.writeString(nickName);
			dest.writeString(faceimg);
			dest.writeInt(sex);
			dest.writeInt(age);
			dest.writeString(constellation);
			dest.writeInt(campPost);
			dest.writeByte((byte) (isCheck ? 1 : 0));
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<ZhaiMember> CREATOR = new Creator<ZhaiMember>() {
			@Override
			public ZhaiMember createFromParcel(Parcel in) {
				return new ZhaiMember(in);
			}

			@Override
			public ZhaiMember[] newArray(int size) {
				return new ZhaiMember[size];
			}
		};
	}
}
