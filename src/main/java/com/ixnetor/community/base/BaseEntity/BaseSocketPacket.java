/*
 * Carries one socket reply (timestamp, result code, an extra int and the YzMessage payload) and
 * makes it Parcelable so it can be passed in an Intent or Bundle. The parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.ixnetor.community.base.BaseEntity;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.socket.YzMessage;

public class BaseSocketPacket implements Parcelable {

    public long timestamp = 0;//时间戳
    public int result;//请求结果,1为成功,其他为失败
    public int extra;
    public YzMessage message;//真实内容

    /**
     * Only result 1 counts as success, so the 0 left by the default constructor reads as a
     * failure.
     */
    public boolean isSuccess() {
        return result == 1;
    }

    public BaseSocketPacket() {
    }

    protected BaseSocketPacket(Parcel in) {
        // Read order must match writeToParcel exactly: message, timestamp, result, extra.
        // Reordering either side shifts every later field.
        message = in.readParcelable(YzMessage.class.getClassLoader());
        timestamp = in.readLong();
        result = in.readInt();
        extra = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(message, flags);
        dest.writeLong(timestamp);
        dest.writeInt(result);
        dest.writeInt(extra);
    }

    /**
     * Parcelable needs this static CREATOR; it rebuilds packets through the protected parcel
     * constructor.
     */
    public static final Creator<BaseSocketPacket> CREATOR = new Creator<BaseSocketPacket>() {
        @Override
        public BaseSocketPacket createFromParcel(Parcel in) {
            return new BaseSocketPacket(in);
        }

        @Override
        public BaseSocketPacket[] newArray(int size) {
            return new BaseSocketPacket[size];
        }
    };
}
