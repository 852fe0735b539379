package com.ixnetor.community.socket;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnetor.community.util.JsonUtils;

/**
 * One frame of the IM/room socket (see YZCodec for the layout). Built with YzMessage.Builder:
 * version defaults to 1 and timer to the build time; addKV calls make up the JSON body.
 */
public class YzMessage implements Parcelable {

    private int pid;
    private int version;
    private int cid;
    private int sid;
    private long uid;
    private long timer;
    private int extend1;
    private int appversion;
    private String json;

    private YzMessage(Builder builder) {
        pid = builder.pid;
        version = builder.version;
        cid = builder.cid;
        sid = builder.sid;
        uid = builder.uid;
        timer = builder.timer;
        extend1 = builder.extend1;
        appversion = builder.appversion;
        json = builder.kv != null ? builder.kv.build().toString() : builder.json;
    }

    protected YzMessage(Parcel in) {
        pid = in.readInt();
        version = in.readInt();
        cid = in.readInt();
        sid = in.readInt();
        uid = in.readLong();
        timer = in.readLong();
        extend1 = in.readInt();
        appversion = in.readInt();
        json = in.readString();
    }

    public int getPid() {
        return pid;
    }

    public int getVersion() {
        return version;
    }

    public int getCid() {
        return cid;
    }

    public int getSid() {
        return sid;
    }

    public long getUid() {
        return uid;
    }

    public long getTimer() {
        return timer;
    }

    public int getExtend1() {
        return extend1;
    }

    public void setExtend1(int extend1) {
        this.extend1 = extend1;
    }

    public int getAppversion() {
        return appversion;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return "YzMessage{pid=" + pid + ", version=" + version + ", cid=" + cid + ", sid=" + sid + ", uid=" + uid
                + ", timer=" + timer + ", extend1=" + extend1 + ", appversion=" + appversion + ", json=" + json + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pid);
        dest.writeInt(version);
        dest.writeInt(cid);
        dest.writeInt(sid);
        dest.writeLong(uid);
        dest.writeLong(timer);
        dest.writeInt(extend1);
        dest.writeInt(appversion);
        dest.writeString(json);
    }

    public static final Creator<YzMessage> CREATOR = new Creator<YzMessage>() {
        @Override
        public YzMessage createFromParcel(Parcel in) {
            return new YzMessage(in);
        }

        @Override
        public YzMessage[] newArray(int size) {
            return new YzMessage[size];
        }
    };

    public static class Builder {
        private int pid;
        private int version = 1;
        private int cid;
        private int sid;
        private long uid;
        private long timer = System.currentTimeMillis();
        private int extend1;
        private int appversion;
        private String json;
        private JsonUtils.JsonBuilder kv;

        public Builder setPid(int pid) {
            this.pid = pid;
            return this;
        }

        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        public Builder setCid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder setSid(int sid) {
            this.sid = sid;
            return this;
        }

        public Builder setUid(long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setTimer(long timer) {
            this.timer = timer;
            return this;
        }

        public Builder setExtend1(int extend1) {
            this.extend1 = extend1;
            return this;
        }

        public Builder setAppversion(int appversion) {
            this.appversion = appversion;
            return this;
        }

        public Builder setJson(String json) {
            this.json = json;
            return this;
        }

        public Builder addKV(String key, String value) {
            kv().put(key, value);
            return this;
        }

        public Builder addKV(String key, int value) {
            kv().put(key, value);
            return this;
        }

        private JsonUtils.JsonBuilder kv() {
            if (kv == null) {
                kv = new JsonUtils.JsonBuilder();
            }
            return kv;
        }

        public YzMessage build() {
            return new YzMessage(this);
        }
    }
}
