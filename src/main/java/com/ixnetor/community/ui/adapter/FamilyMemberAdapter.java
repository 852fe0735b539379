/*
 * Feeds a RecyclerView with family members, each shown by a FamilyMemberView built in code rather
 * than inflated. updateData swaps in a new member list and the room entry result together, and
 * every bind passes that shared result to the view.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.entity.im.room.EnterRoomResult;
import com.ixnetor.community.entity.room.RoomFamilyMemberEntity;
import com.ixnetor.community.ui.view.FamilyMemberView;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberAdapter extends RecyclerView.Adapter<ViewHolder>
{
	private EnterRoomResult									roomResult;
	private List<RoomFamilyMemberEntity.UserEntity>	members	= new ArrayList<>();
	private Context											context;

	public FamilyMemberAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		FamilyMemberView memberView = new FamilyMemberView(context);
		return new ItemViewHolder(memberView);
	}
	
	private class ItemViewHolder extends ViewHolder
	{
		public ItemViewHolder(View itemView) {
			super(itemView);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position)
	{
		RoomFamilyMemberEntity.UserEntity entity = members.get(position);
		((FamilyMemberView) holder.itemView).bindData(entity, false, roomResult);
	}

	@Override
	public int getItemCount()
	{
		return members == null ? 0 : members.size();
	}

	/**
	 * The raw List is stored unchecked; its elements must be RoomFamilyMemberEntity.UserEntity or
	 * onBindViewHolder fails when it reads one.
	 */
	public void updateData(List members,EnterRoomResult enterRoomResult)
	{
		this.roomResult = enterRoomResult;
		this.members = members;
		notifyDataSetChanged();
	}

	public void clearData()
	{
		// Clears the list in place, so it also empties the list object last handed to updateData.
		members.clear();
		notifyDataSetChanged();
	}
}
