/*
 * Parcelable socket packet carrying a YzMessage together with a uid, a type, a timestamp and a
 * signature string. The Builder fills in the type, signature and time itself, so only the uid and
 * the message come from the caller.
 */
package com.ixnetor.community.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.base.BaseEntity.BaseSocketPacket;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.SignUtils;
import com.ixnetor.community.util.UserSession;

public class MessagePacket extends BaseSocketPacket {

    public long uid;
    public int type;
    public long time;//上传时为用户当前时间
    public String content;//由用户uid和用户token生成的签名

    public MessagePacket(Builder builder) {
        this.uid = builder.uid;
        this.type = builder.type;
        this.time = builder.time;
        // The Builder's signature is stored in content, which is the field that gets parcelled.
        this.content = builder.token;
        this.message = builder.message;
    }

    /**
     * Reads uid, type, message, time, content, the same order writeToParcel uses; reordering one
     * side alone corrupts every later field.
     */
    protected MessagePacket(Parcel in) {
        uid = in.readLong();
        type = in.readInt();
        message = in.readParcelable(YzMessage.class.getClassLoader());
        time = in.readLong();
        content = in.readString();
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(uid);
        parcel.writeInt(type);
        parcel.writeParcelable(message, i);
        parcel.writeLong(time);
        parcel.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MessagePacket> CREATOR = new Parcelable.Creator<MessagePacket>() {
        @Override
        public MessagePacket createFromParcel(Parcel in) {
            return new MessagePacket(in);
        }

        @Override
        public MessagePacket[] newArray(int size) {
            return new MessagePacket[size];
        }
    };

    public static class Builder {
        private long uid;
        private int type;
        private YzMessage message;
        private String token;
        private long time;

        public Builder() {
            this.type = 1;
            // Signed with the session uid and token of the moment the Builder is made, independent
            // of any uid later passed to setUid; without setUid, uid stays 0.
            this.token = SignUtils.generateSign("" + UserSession.getCurrentUid(), UserSession.getToken());
            this.time = System.currentTimeMillis();
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setMessage(YzMessage message) {
            this.message = message;
            return this;
        }

        public MessagePacket build() {
            return new MessagePacket(this);
        }
    }
}
