/*
 * Fills a ListView with family members as charm ranking rows, each a FamilyDetailCharmRankListItem
 * that is reused when the ListView recycles it.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.entity.family.FamilyDetailEntity.MembersEntity;
import com.ixnetor.community.ui.view.FamilyDetailCharmRankListItem;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberRankAdapter extends BaseAdapter
{
	private List<MembersEntity>	members	= new ArrayList<>();
	private Context				context;

	public FamilyMemberRankAdapter(List<MembersEntity> members, Context context)
	{
		this.members = members;
		this.context = context;
	}

	/**
	 * Replaces the list reference and redraws; a null list shows no rows.
	 */
	public void setMembers(List<MembersEntity> members)
	{
		this.members = members;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return members == null ? 0 : members.size();
	}

	@Override
	public Object getItem(int position)
	{
		return members == null ? null : members.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		MembersEntity entity = members.get(position);
		FamilyDetailCharmRankListItem item;
		if (convertView == null)
		{
			item = new FamilyDetailCharmRankListItem(context);
		}
		else
		{
			// Recycled views are cast to this row type, so the ListView must take its rows only
			// from this adapter.
			item = (FamilyDetailCharmRankListItem) convertView;
		}
		// Ranks are one-based: position 0 is shown as rank 1.
		item.bind(entity, position + 1);
		return item;
	}
}
