/*
 * Server result wrapping a list of rank rows; each row carries a uid, logo, fname, statdate,
 * several numeric rank and level fields, fans, an mname and a fid.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class FamilyRankListBean extends ServerResult{


    public List<RanklistEntity> ranklist;

    public static class RanklistEntity {
        public int uid;
        public String logo;
        public String fname;
        public String statdate;
        public int comrank;
        public int num;
        public int ftype;
        public int level;
        public int bondsDay;
        public int mictime;
        public int lev;
        public int rank;
        public int fans;
        public String mname;
        public int fid;


    }
}
