/*
 * Paged server result in which page, totalCount and totalPage describe the paging and data holds
 * that page's RankListEntity rows.
 */
package com.ixnetor.community.entity.ranklist;

import com.ixnetor.community.base.BaseEntity.ServerResult;

import java.util.List;

public class RankListShareBean extends ServerResult
{
	public int page;
	public int totalCount;
	public int totalPage;
	public List<RankListEntity> data;
}
