/*
 * Builds and parcels a chat packet. The Builder collects int values into a JSONObject and takes a
 * cid. build() turns the JSON text, cid and uid into the inherited YzMessage, and copies time,
 * direction and uid into plain fields. Between processes the object travels as a Parcel in one
 * fixed field order, and the Builder reference is left out.
 */
package com.ixnetor.community.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.base.BaseEntity.BaseSocketPacket;
import com.ixnetor.community.socket.YzMessage;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

public class ImMessage extends BaseSocketPacket {
    public long time;
    /**
     * Holds the Builder's type, which defaults to DIRECTION_IN; Builder offers no setter for it,
     * so built messages start as incoming.
     */
    public int status;
    public long uid;
    public static int DIRECTION_OUT = 0;//消息方向 out为 发出去的消息
    public static int DIRECTION_IN = 1;//消息方向 in 为收到的消息
    public int cid;
    /**
     * Only the Builder constructor sets this; the Parcel constructor leaves it null, so a message
     * received through a Parcel has no builder.
     */
    public Builder builder;


    private ImMessage(Builder builder) {
        this.builder = builder;
        this.time = builder.createTime;
        this.status = builder.type;
        this.uid = builder.uid;
        // The JSON is serialized here, so put calls made on builder.json after build() do not
        // change this message's payload.
        this.message = new YzMessage.Builder().setCid(builder.cid).setUid(builder.uid).setJson(builder.json.toString()).build();
        this.cid = builder.cid;
    }

    /**
     * Reads long, int, parcelable, long, int, int, int, the exact order writeToParcel writes; any
     * mismatch shifts every later field.
     */
    protected ImMessage(Parcel in) {
        this.time = in.readLong();
        this.status = in.readInt();
        this.message = in.readParcelable(YzMessage.class.getClassLoader());
        this.uid = in.readLong();
        this.cid = in.readInt();
        this.result = in.readInt();
        this.extra = in.readInt();
    }

    public static final Parcelable.Creator<ImMessage> CREATOR = new Parcelable.Creator<ImMessage>() {
        @Override
        public ImMessage createFromParcel(Parcel in) {
            return new ImMessage(in);
        }

        @Override
        public ImMessage[] newArray(int size) {
            return new ImMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
        dest.writeInt(this.status);
        dest.writeParcelable(this.message, flags);
        dest.writeLong(this.uid);
        dest.writeInt(this.cid);
        dest.writeInt(this.result);
        dest.writeInt(this.extra);
    }

    @Override
    public String toString() {
        return "ImMessage{" +
                "time=" + time +
                ", status=" + status +
                ", uid=" + uid +
                ", cid=" + cid +
                ", packcet=" + message.toString() +
                '}';
    }

    public static class Builder {
        public JSONObject json = new JSONObject();
        /**
         * These defaults are fixed when the Builder is created, not at build(): the timestamp and
         * the session uid of that moment.
         */
        private long createTime = System.currentTimeMillis();
        private int type = DIRECTION_IN;
        private long uid = UserSession.getCurrentUidLong();
        private int cid;

        public Builder() {
        }

        /**
         * A JSONException is logged and swallowed and the builder is still returned, so the chain
         * continues without that key; a repeated key replaces its earlier value.
         */
        public Builder putInt(String key, int value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
                Logger.logObjectException(this, e);
            }
            return this;
        }

        public Builder setCid(int cid) {
            this.cid = cid;
            return this;
        }


        /**
         * Each call wraps the current JSON but reuses the time and uid captured when the Builder
         * was created, so two messages built 5 s apart from one Builder carry the same time.
         */
        public ImMessage build() {
            return new ImMessage(this);
        }
    }
}
