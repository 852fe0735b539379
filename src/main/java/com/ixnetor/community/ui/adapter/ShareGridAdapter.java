/*
 * Backs a grid of share targets, where each cell is a centred square icon taken from the
 * ShareBean's drawable resource. Every call to getView builds a fresh cell in code and ignores
 * convertView, so no view is reused. A null share list gives an empty grid.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.share.ShareBean;
import com.ixnetor.community.util.DensityUtil2;

import java.util.List;

public class ShareGridAdapter extends BaseAdapter
{
	private Context context;
	private List<ShareBean> shares;
	/**
	 * Icon side length in pixels, read once from the room member head width dimension and used for
	 * both width and height.
	 */
	private int headWidth;
	public ShareGridAdapter(Context context, List<ShareBean> shares)
	{
		this.context = context;
		this.shares = shares;
		this.headWidth = context.getResources().getDimensionPixelSize(R.dimen.room_member_head_width);
	}
	
	public ShareBean getShareBean(int pos) {
		// Returns null when no list was given. With a list, the position must be in range.
		return shares == null ? null : shares.get(pos);
	}
	
	@Override
	public int getCount()
	{
		return shares == null ? 0 : shares.size();
	}
	
	@Override
	public Object getItem(int position)
	{
		return getShareBean(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A new layout is built on each call, so any recycled convertView is dropped.
		RelativeLayout shareView = new RelativeLayout(context);
		// The cell uses LinearLayout parameters with 20 dp of margin above and below, set through
		// dpToPx.
		LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		shareParams.topMargin = DensityUtil2.dpToPx(context, 20f);
		shareParams.bottomMargin = DensityUtil2.dpToPx(context, 20f);
		ImageView imageView = new ImageView(context);
		imageView.setId(R.id.image_view);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageResource(shares.get(position).resId);
		
		RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(headWidth, headWidth);
		// The icon is centred horizontally inside its cell, at headWidth by headWidth pixels.
		imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		shareView.addView(imageView, imageViewParams);
		// Every cell after the first gets a small left margin, so the gap appears only between
		// cells.
		if(position != 0) {
			shareParams.leftMargin = (int) context.getResources().getDimension(R.dimen.margin_smaller_2);
		}
		
		shareView.setLayoutParams(shareParams);
		return shareView;
	}
}
