/*
 * Parsed reply of the recommended anchors. ServerResult carries the status, and list holds one
 * AnchorEntity per anchor.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * Reply of the recommended anchor list.
 */
public class GetReconmmendAnchorList extends ServerResult {
    public List<AnchorEntity> list;

    /**
     * One anchor: uid, face, addr, nickname, level, sex and age, each exposed by a getter that
     * returns the field unchanged.
     */
    public static class AnchorEntity {
        public int uid;
        public String face;
        public String addr;
        public String nickname;
        public int level;
        public int sex;
        public int age;

        public int getUid() {
            return uid;
        }

        public String getFace() {
            return face;
        }

        public String getAddr() {
            return addr;
        }

        public String getNickname() {
            return nickname;
        }

        public int getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }
}
