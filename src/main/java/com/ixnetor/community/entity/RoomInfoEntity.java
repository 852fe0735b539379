/*
 * Describes a room: stream URL, room key, living type, room id, a bitmap and a nickname, exposed
 * through getters only. Callers fill a RoomInfoBuilder with chained setters and call build, which
 * copies every builder field into a new entity. The class implements Parcelable so it can be put
 * in an Intent or Bundle. writeToParcel and the Parcel constructor must write and read the fields
 * in the same order.
 */
package com.ixnetor.community.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class RoomInfoEntity implements Parcelable {
    private String streamUrl;
    private String roomKey;
    private int livingType;
    private int roomId;
    private Bitmap loadBitmap;
    private String nickName;

    /**
     * Builder fields left unset keep Java defaults, null or 0, and build passes them through
     * unchecked.
     */
    public static class RoomInfoBuilder {
        private String streamUrl;
        private String roomKey;
        private int livingType;
        private int roomId;
        private Bitmap loadBitmap;
        private String nickName;

        public RoomInfoBuilder() {

        }

        public RoomInfoBuilder setRoomId(int roomId) {
            this.roomId = roomId;
            return this;
        }

        public RoomInfoBuilder setLoadBitmap(Bitmap loadBitmap) {
            this.loadBitmap = loadBitmap;
            return this;
        }

        public RoomInfoBuilder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public RoomInfoBuilder setLivingType(int livingType) {
            this.livingType = livingType;
            return this;
        }

        public RoomInfoBuilder setStreamUrl(String streamUrl) {
            this.streamUrl = streamUrl;
            return this;
        }

        public RoomInfoBuilder setRoomKey(String roomKey) {
            this.roomKey = roomKey;
            return this;
        }

        /**
         * Each call makes a new entity from the builder's current values, so one builder can
         * produce several entities.
         */
        public RoomInfoEntity build() {
            return new RoomInfoEntity(this);
        }
    }

    /**
     * Public, so an entity can also be made from a builder without calling build; it reads the
     * builder's private fields directly, which the nested class allows.
     */
    public RoomInfoEntity(RoomInfoBuilder builder) {
        this.streamUrl = builder.streamUrl;
        this.roomId = builder.roomId;
        this.nickName = builder.nickName;
        this.loadBitmap = builder.loadBitmap;
        this.livingType = builder.livingType;
        this.roomKey = builder.roomKey;

    }

    public String getRoomKey() {
        return roomKey;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public int getRoomId() {
        return roomId;
    }

    public Bitmap getLoadBitmap() {
        return loadBitmap;
    }

    public String getNickName() {
        return nickName;
    }

    public int getLivingType() {
        return livingType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order streamUrl, roomId, loadBitmap, nickName, livingType,
        // roomKey. The Parcel constructor reads them in exactly this order, so any change must be
        // made in both places.
        dest.writeString(this.streamUrl);
        dest.writeInt(this.roomId);
        // The bitmap goes through Bitmap's own Parcelable support; null is allowed and reads back
        // as null.
        dest.writeParcelable(this.loadBitmap, flags);
        dest.writeString(this.nickName);
        dest.writeInt(this.livingType);
        dest.writeString(this.roomKey);
    }

    protected RoomInfoEntity(Parcel in) {
        this.streamUrl = in.readString();
        this.roomId = in.readInt();
        // Bitmap's class loader is passed so that readParcelable can find Bitmap's CREATOR.
        this.loadBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        this.nickName = in.readString();
        this.livingType = in.readInt();
        this.roomKey = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild Parcelable objects; newArray
     * only allocates an array filled with nulls.
     */
    public static final Creator<RoomInfoEntity> CREATOR = new Creator<RoomInfoEntity>() {
        @Override
        public RoomInfoEntity createFromParcel(Parcel source) {
            return new RoomInfoEntity(source);
        }

        @Override
        public RoomInfoEntity[] newArray(int size) {
            return new RoomInfoEntity[size];
        }
    };
}
