package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.base.BaseRecyclerAdapter;
import com.ixnetor.community.entity.netbean.RechargeHotData.DataEntity;
import com.ixnetor.community.ui.view.MyDiamondListItemView;

/**
 * Binds recharge entries to MyDiamondListItemView rows with a bare ViewHolder.
 */
public class DiamondListAdapter extends BaseRecyclerAdapter<DataEntity, RecyclerView.ViewHolder> {

	public DiamondListAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createItemView(ViewGroup parent, int viewType) {
		return new MyDiamondListItemView(parent.getContext());
	}
	@Override
	public RecyclerView.ViewHolder createViewHolder(View contentView, int viewType) {
		RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(contentView) {
			
		};
		return viewHolder;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, DataEntity item, int position) {
		((MyDiamondListItemView)holder.itemView).bindData(items.get(position), position !=getItemCount() - 1);
	}

}
