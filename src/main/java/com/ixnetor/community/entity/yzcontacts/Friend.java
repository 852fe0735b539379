/*
 * Contact entry for a friend list, holding profile fields, a remark name, a group setId with its
 * name, a draft and a theme start time. It can be built with Builder, sent between Android
 * components as a Parcelable, or shallow-copied with clone. getDisplayName prefers the remark name
 * over the nickname.
 */
package com.ixnetor.community.entity.yzcontacts;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.util.TextHelper;

public class Friend implements Parcelable,Cloneable {
    public static final String   SET_ID_DELETE         = "999";//拉入黑名单
    public static final String   SET_ID_CLOSE          = "1";//亲密
    public static final String   SET_ID_FRIEND         = "2";//好友
    public static final String   SET_ID_FAMILIAR       = "3";//熟人
    public static final String   SET_ID_NEW_FRIEND     = "4";//新朋友
    public static final String   SET_ID_NO_NAME        = "5";//陌生人
    public static final String   SET_ID_DEFRIEND       = "666";//取消关注
    public static final String   SET_ID_UNKNOWN        = "-1";//未知
    /**
     * Rebuilds a Friend through the Parcel constructor; newArray gives the platform a typed array
     * of the requested size.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };
    /**     * 朋友头像     */
    public        String faceImg;
    /**     * 朋友昵称     */
    public        String nickName;
    /**     * 备注昵称     */
    public        String remarkName;
    /**     * 用户性别     */
    public        int    sex;
    /**     * 备注分组id     */
    public        String setId;
    /**     * 备注分组名称     */
    public        String setName;
    /**     * 用户id     */
    public String uid;

    /**
     * 验证消息记录
     */
    public String draft;
    //新朋友页用于存储主题时间，没有排序功能
    public long   themeStartTime;

    public int age;//年龄(int)
    public String constellation;//星座
    public int level;//用户等级
    public int lev;

    /**
     * Returns remarkName when TextHelper.isNotBlank accepts it, otherwise nickName, which may
     * itself be null.
     */
    public String getDisplayName() {
        return TextHelper.isNotBlank(remarkName) ? remarkName : nickName;
    }

    /**
     * Leaves every field null or zero; since the fields are public, callers fill them directly.
     */
    public Friend() {
    }

    /**
     * Reads the thirteen fields in exactly the order writeToParcel writes them. A new field has to
     * go at the same position in both methods, or every later value shifts onto the wrong field.
     */
    protected Friend(Parcel in) {
        faceImg = in.readString();
        nickName = in.readString();
        remarkName = in.readString();
        sex = in.readInt();
        setId = in.readString();
        setName = in.readString();
        uid = in.readString();
        draft = in.readString();
        themeStartTime = in.readLong();
        age = in.readInt();
        constellation = in.readString();
        level = in.readInt();
        lev = in.readInt();
    }

    /**
     * Omits draft, themeStartTime, age, constellation and lev, and prints level inside quotes even
     * though it is an int.
     */
    @Override
    public String toString() {
        return "Friend{" +
                "faceImg='" + faceImg + '\'' +
                ", nickName='" + nickName + '\'' +
                ", remarkName='" + remarkName + '\'' +
                ", sex=" + sex +
                ", setId='" + setId + '\'' +
                ", setName='" + setName + '\'' +
                ", uid='" + uid + '\'' +
                ", level='" + level + '\'' +
                '}';
    }

    /**
     * Collects values and hands itself to the private Friend constructor. Each setter returns this
     * for chaining, and any field never set stays null or zero in the built Friend.
     */
    public static class Builder {
        private String faceImg;
        private String nickName;
        private String remarkName;
        private int sex;
        private String setId;
        private String setName;
        private String uid;
        private String draft;
        private long   themeStartTime;

        private int age;
        private int level;
        private int lev;
        private String constellation;

        public Builder setFaceImg(String faceImg) {
            this.faceImg = faceImg;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setRemarkName(String remarkName) {
            this.remarkName = remarkName;
            return this;
        }

        public Builder setSex(int sex) {
            this.sex = sex;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setLev(int lev) {
            this.lev = lev;
            return this;
        }

        public Builder setSetId(String setId) {
            this.setId = setId;
            return this;
        }

        public Builder setSetName(String setName) {
            this.setName = setName;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setThemeStartTime(long themeStartTime) {
            this.themeStartTime = themeStartTime;
            return this;
        }

        public Builder setAge(int age) {
            this.age = age;
            return this;
        }

        public Builder setConstellation(String constellation) {
            this.constellation = constellation;
            return this;
        }

        public Friend build() {
            return new Friend(this);
        }
    }

    /**
     * Copies each builder field one to one; the builder is not kept, so changing it after build()
     * does not affect this Friend.
     */
    private Friend(Builder builder) {
        faceImg = builder.faceImg;
        nickName = builder.nickName;
        remarkName = builder.remarkName;
        sex = builder.sex;
        setId = builder.setId;
        setName = builder.setName;
        draft = builder.draft;
        uid = builder.uid;
        themeStartTime = builder.themeStartTime;
        age = builder.age;
        lev = builder.lev;
        level = builder.level;
        constellation = builder.constellation;
    }

    /**
     * Implementing Cloneable lets Object.clone succeed instead of throwing
     * CloneNotSupportedException. The copy is shallow: the String fields are shared, which is
     * harmless since String is immutable, and all the others are primitives.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor: the strings, ints and long
        // must be read back in this same sequence.
        dest.writeString(faceImg);
        dest.writeString(nickName);
        dest.writeString(remarkName);
        dest.writeInt(sex);
        dest.writeString(setId);
        dest.writeString(setName);
        dest.writeString(uid);
        dest.writeString(draft);
        dest.writeLong(themeStartTime);
        dest.writeInt(age);
        dest.writeString(constellation);
        dest.writeInt(level);
        dest.writeInt(lev);
    }
}
