/*
 * Lists family ranking entries starting from the second element of the given list, each drawn by a
 * reused CharmRichFamily2AfterView.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.entity.FamilyRankListBean.RanklistEntity;
import com.ixnetor.community.ui.view.rank_list.CharmRichFamily2AfterView;

import java.util.List;

public class RankListAdapter5 extends BaseAdapter
{
	private List<RanklistEntity>	ranks;
	private Context					context;

	public RankListAdapter5(Context context, List<RanklistEntity> ranks)
	{
		this.context = context;
		this.ranks = ranks;
	}

	@Override
	public int getCount()
	{
		// The first entry is left out of the count: 4 entries give 3 rows, and an empty list gives
		// 0; the list itself must not be null.
		return ranks.isEmpty() ? 0 : ranks.size() - 1;
	}

	@Override
	public Object getItem(int position)
	{
		return ranks.isEmpty() ? null : ranks.get(position + 1);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		RanklistEntity rankListEntity = ranks.get(position + 1);
		CharmRichFamily2AfterView view;
		if (convertView == null)
		{
			convertView = view = new CharmRichFamily2AfterView(context);
		}
		else
		{
			view = (CharmRichFamily2AfterView) convertView;
		}
		// Position p reads entry p + 1 and passes p + 1 as the number, so row 0 shows entry 1 with
		// the value 1.
		view.bindData(rankListEntity, position + 1);
		return convertView;
	}
}
