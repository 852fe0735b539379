package com.ixnetor.community.entity.im.room;

import java.io.Serializable;
import java.util.List;

/**
 * 红包详情: what the detail screen shows for one red packet.
 */
public class HongbaoDetail {

    public static class HongbaoInfo implements Serializable {
        /** sender */
        public String face;
        public String nickname;
        /** red packet id */
        public String id;
        /** 1 = single chat */
        public int from;
        /** 0 random, 1 command */
        public int type;
        /** how many packets, and how many were grabbed */
        public int num;
        public int grabnum;
        public String msg;
        public List<MemberEntity> list;

        /** one grabber */
        public static class MemberEntity implements Serializable {
            public String guid;
            public String face;
            public String nickname;
            public int sex;
            public String grabtime;
            public float num;
        }
    }
}
