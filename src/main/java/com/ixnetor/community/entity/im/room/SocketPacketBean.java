/*
 * Parcelable wrapper around one YzMessage so a socket message can be passed where a Parcelable is
 * required; YzMessage must itself be Parcelable, and it is read back with its own class loader.
 */
package com.ixnetor.community.entity.im.room;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.socket.YzMessage;

public class SocketPacketBean implements Parcelable {


    public YzMessage yzMessage;


    public SocketPacketBean(YzMessage msg) {

        this.yzMessage = msg;

    }

    /**
     * Reads the single value writeToParcel writes; a null message written there reads back as
     * null.
     */
    protected SocketPacketBean(Parcel in) {
        yzMessage = in.readParcelable(YzMessage.class.getClassLoader());
    }

    public static final Creator<SocketPacketBean> CREATOR = new Creator<SocketPacketBean>() {
        @Override
        public SocketPacketBean createFromParcel(Parcel in) {
            return new SocketPacketBean(in);
        }

        @Override
        public SocketPacketBean[] newArray(int size) {
            return new SocketPacketBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(yzMessage, flags);
    }
}
