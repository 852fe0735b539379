/*
 * Holds one gift event: sender and receiver ids and nicknames, gift name, icon and face strings,
 * level values, a count and a new-sender flag. Beans are made through the nested Builder, whose
 * setters each return the builder so calls chain before build creates the bean. The bean exposes
 * only getters, so its fields can be set only from this package. equals and hashCode rest on id,
 * fromUid, toUid and num, while getUniqueKey leaves num out.
 */
package com.ixnetor.community.ui.view.giftanimation.giftpopup;

public class GiftBean {
    int id;
    String fromUid;
    String toUid;
    String fromNickname;
    String toNickname;
    String giftName;
    String giftIcon;
    String face;
    int vipLevel;
    int level;
    int num;
    boolean fromIsNew;

    public int getId() {
        return id;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getToUid() {
        return toUid;
    }

    public String getFromNickname() {
        return fromNickname;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public String getFace() {
        return face;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public int getLevel() {
        return level;
    }

    public int getNum() {
        return num;
    }

    public boolean isFromIsNew() {
        return fromIsNew;
    }

    public String getUniqueKey() {
        // Joins id, sender and receiver with dashes, e.g. id 520 from "a" to "b" gives "520-a-b";
        // since num is not part of it, two beans that differ only in count share a key but are not
        // equal.
        return getId() + "-" + getFromUid() + "-" + getToUid();
    }

    @Override
    public boolean equals(Object o) {
        boolean equal = false;
        if (o instanceof GiftBean) {
            GiftBean other = (GiftBean) o;
            // Display fields such as nicknames, icon and levels are ignored, so two events with
            // the same sender, receiver, gift id and count compare equal; a null or non-GiftBean
            // argument falls through to false.
            equal = this.fromUid.equals(other.fromUid) && this.toUid.equals(other.toUid) && this.id == other.id && this.num == other.num;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Adds the same four fields that equals compares, so equal beans get equal hashes; the int
        // sum may wrap on overflow, which does not matter for hashing.
        return fromUid.hashCode() + toUid.hashCode() + id + num;
    }

    @Override
    public String toString() {
        return "GiftBean{" +
                "id=" + id +
                ", fromUid='" + fromUid + '\'' +
                ", toUid='" + toUid + '\'' +
                ", fromNickname='" + fromNickname + '\'' +
                ", toNickname='" + toNickname + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftIcon='" + giftIcon + '\'' +
                ", face='" + face + '\'' +
                ", vipLevel=" + vipLevel +
                ", level=" + level +
                ", num=" + num +
                ", fromeIsNew=" + fromIsNew +
                '}';
    }

    /**
     * Collects values in its own private copies so a bean is only created at build; unset ints
     * stay 0, the flag false and strings null.
     */
    public static class Builder {
        private int id;
        private String fromUid;
        private String toUid;
        private String fromNickname;
        private String toNickname;
        private String giftName;
        private String giftIcon;
        private String face;
        private int vipLevel;
        private int level;
        private int num;
        private boolean fromIsNew;

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setFromUid(String fromUid) {
            this.fromUid = fromUid;
            return this;
        }

        public Builder setToUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public Builder setFromNickname(String fromNickname) {
            this.fromNickname = fromNickname;
            return this;
        }

        public Builder setToNickname(String toNickname) {
            this.toNickname = toNickname;
            return this;
        }

        public Builder setGiftName(String giftName) {
            this.giftName = giftName;
            return this;
        }

        public Builder setGiftIcon(String giftIcon) {
            this.giftIcon = giftIcon;
            return this;
        }

        public Builder setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setNum(int num) {
            this.num = num;
            return this;
        }

        public Builder setFace(String face) {
            this.face = face;
            return this;
        }

        public Builder setFromIsNew(boolean fromIsNew) {
            this.fromIsNew = fromIsNew;
            return this;
        }

        public GiftBean build() {
            // Writes the bean's package-private fields directly, since GiftBean has only its
            // implicit no-arg constructor and no setters.
            GiftBean bean = new GiftBean();
            bean.id = this.id;
            bean.fromUid = this.fromUid;
            bean.toUid = this.toUid;
            bean.fromNickname = this.fromNickname;
            bean.toNickname = this.toNickname;
            bean.giftName = this.giftName;
            bean.giftIcon = this.giftIcon;
            bean.face = this.face;
            bean.num = this.vipLevel;
            bean.vipLevel = this.level;
            bean.level = this.num;
            bean.fromIsNew = this.fromIsNew;
            return bean;
        }
    }
}
