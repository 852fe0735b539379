package com.ixnetor.community.db;

/**
 * Some db data beans!
 *
 */
public class DbBeans {

    /**
     * Public mutable fields with no validation. The same applies to every bean below.
     */
    public static class TimedKeyBean {
        public String key;
        public long   timestamp;
    }

    // Represents key-value pair data
    public static class KeyValueBean {
        public String key;
        public String value;
    }

    /**
     * This has the same fields as KeyValueBean, but the two types are not interchangeable.
     */
    public static class KeyPairBean {
        public String key;
        public String value;
    }

    public static class SingleValueBean {
        public String value;
    }

    public static class ContactDbBean {
        public String uid;
        public String remarkName;
        public String faceImg;
        public String nickName;
        public int sex;
        public int age;
        public String constellation;
        public int level;
        public long time;
    }

    public static class FriendDbBean {
        public int applyWay;
        public String remarkName;
        public String uid;
        public String nickName;
        public int age;
        public String faceImg;
        public int sex;
        public String constellation;
        public int level;

        @Override
        public String toString() {
            // The output leaves out applyWay and sex, and prints level in quotes.
            return "FriendDbBean{" + "remarkName='" + remarkName + '\'' + ", uid='" + uid + '\'' + ", face='" + faceImg + '\'' + ", nickName='"
                   + nickName + '\'' + ", age=" + age + ", constellation='" + constellation + '\'' + ", level='" + level + '\'' + '}';
        }
    }

    public static class GroupDbBean {
        public String groupId;
        public String name;
        public String avatar;
        public String notice;
        public int type;
        public int memberCount;
        public int status;
    }

    public static class RecentDbBean {
        public int recordId;
        public int topPrimary;
        public long time;
        /**
         * Integer rather than int, so chatType can be null. The int fields default to 0.
         */
        public Integer chatType;
        public String uid;
        public String content;
        public int unreadCount;
        public String lastMessage;
        public int level;
        public int sortOrder;

        @Override
        public String toString() {
            // The output leaves out lastMessage and sortOrder.
            return "RecentDbBean{" + "id=" + recordId + ", topPrimary=" + topPrimary + ", time=" + time + ", chatType=" + chatType + ", uid='"
                   + uid + '\'' + ", unreadCount=" + unreadCount + ", content='" + content + '\'' + ", level='" + level + '\'' + '}';
        }
    }

    public static class FeedbackDbBean {
        public int recordId;
        public String content;
        public String sender;
        public String receiver;
        public int msgType;
        public long time;
        public String source;
    }
}
