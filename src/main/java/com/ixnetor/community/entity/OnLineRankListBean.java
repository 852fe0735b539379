/*
 * Server result for one page of a rank list: the page number, a datakey string, myrank and a list
 * of RankListEntity rows.
 */
package com.ixnetor.community.entity;

import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.entity.ranklist.RankListEntity;

import java.util.List;

public class OnLineRankListBean extends ServerResult {

    public int page;
    public String datakey;
    public int myrank;
    public List<RankListEntity> ranklist;
}
