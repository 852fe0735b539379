/*
 * One page of guards. totalpage tells callers how many pages exist, and data holds the entries on
 * this page.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

/**
 * One page of an anchor's guards (/rank/guard list).
 */
public class GuardDataListEntity extends ServerResult {
    public int totalpage;
    public List<DataEntity> data;

    public int getTotalpage() {
        return totalpage;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * A guard entry carrying two separate level numbers, level and lev.
     */
    public static class DataEntity {
        public int uid;
        public String nickname;
        public String face;
        public int sex;
        public int level;
        public int lev;
    }
}
