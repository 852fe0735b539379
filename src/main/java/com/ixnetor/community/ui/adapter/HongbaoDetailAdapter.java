/*
 * Shows the users who received a red packet as a RecyclerView list, each row with an avatar,
 * nickname, level styling and the amount received. Callers feed rows through addUsers, which only
 * appends, so the list grows with each call and is never cleared here. The row views are looked up
 * once when a holder is created and then filled on every bind.
 */
package com.ixnetor.community.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.YzApplication;
import com.ixnetor.community.entity.netbean.RoomHongbaoDetailResp;
import com.ixnetor.community.helper.ImageLoadHelper;
import com.ixnetor.community.ui.view.RichBgWithIconView;
import com.ixnetor.community.ui.view.YzImageView;
import com.ixnetor.community.util.LevelHotHelper;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class HongbaoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	/**
	 * Backing rows in display order. Starts empty, so getItemCount is 0 until the first addUsers
	 * call.
	 */
	private List<RoomHongbaoDetailResp.GetterUser> hongbaoUsers = new ArrayList<>();
	
	/**
	 * Appends to the rows already held rather than replacing them, so calling it twice with the
	 * same page shows those users twice. A null list is ignored and triggers no refresh.
	 */
	public void addUsers(List<RoomHongbaoDetailResp.GetterUser> users)
	{
		if(users == null)
			return;
		hongbaoUsers.addAll(users);
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount()
	{
		return hongbaoUsers.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_hongbao_detail, parent, false);
		HongbaoViewHolder holder = new HongbaoViewHolder(itemView);
		// The four row views are looked up here once per holder, so onBindViewHolder can skip
		// findViewById on every scroll.
		holder.diamondCountView = (TextView) itemView.findViewById(R.id.tv_chengzuan_count);
		holder.nicknameView = (TextView) itemView.findViewById(R.id.tv_name);
		holder.faceView = (RichBgWithIconView) itemView.findViewById(R.id.faceview);
		holder.avatarView = (YzImageView) itemView.findViewById(R.id.yz_imageview);
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		RoomHongbaoDetailResp.GetterUser user = hongbaoUsers.get(position);
		HongbaoViewHolder fank = (HongbaoViewHolder) holder;
		// The count is put in front of a localized unit string, so a num of 5 shows as "5"
		// followed by that unit text.
		fank.diamondCountView.setText(user.num + YzApplication.context.getString(R.string.yz_orange_diamond));
		fank.nicknameView.setText(user.nickname);
		// The user's level drives both the nickname colour and the face background and level icon
		// on the next line.
		LevelHotHelper.getInstance().applyLevelColor(user.level, fank.nicknameView, true);
		fank.faceView.setFaceBgAndLevelIconByLevel(user.level);
		ImageLoadHelper.displayImageWithPlaceholder(fank.avatarView, UiUtils.resolvePicUrl(user.face));
	}
	
	private class HongbaoViewHolder extends RecyclerView.ViewHolder
	{
		TextView diamondCountView ;
		TextView nicknameView ;
		RichBgWithIconView faceView ;
		YzImageView avatarView ;
		
		
		public HongbaoViewHolder(View itemView)
		{
			super(itemView);
		}
	}
}
