/*
 * RecyclerView adapter base that fixes view creation and binding, so each item view gets the
 * shared click and long-click listeners. Holder construction and data binding go to the abstract
 * createViewHolder and bindViewHolder. Binding stores the position on the item view, and the
 * listeners read it back to report which item was clicked.
 */
package com.ixnetor.community.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<D, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

	protected LayoutInflater				inflater;
	protected Context						context;
	protected List<D>						items;
	private OnItemClickListener				itemClickListener;
	private OnItemLongClickListener			itemLongClickListener;
	// the item position is stored on the item view under tag key 268435456
	private View.OnClickListener			clickListener		= new View.OnClickListener() {
																
																@Override
																public void onClick(View v) {
																	int position = (int) v.getTag(268435456);
																	if (itemClickListener != null) {
																		itemClickListener.onItemClick(v, position);
																	}
																}
															};
	private View.OnLongClickListener		longClickListener	= new View.OnLongClickListener() {
																	
																	@Override
																	public boolean onLongClick(View v) {
																		boolean isConsume = false;
																		int position = (int) v.getTag(268435456);
																		// The long click counts as consumed only when a
																		// listener is set.
																		if (itemLongClickListener != null) {
																			itemLongClickListener.onItemLongClick(v, position);
																			isConsume = true;
																		}
																		return isConsume;
																	}
																};
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}
	
	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.itemLongClickListener = onItemLongClickListener;
	}
	
	public BaseRecyclerAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}
	
	/**
	 * viewType is passed to createItemView, which by default inflates it as a layout resource id,
	 * so view types must be layout ids unless that method is overridden.
	 */
	@Override
	public final T onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = createItemView(parent, viewType);
		itemView.setOnClickListener(clickListener);
		itemView.setOnLongClickListener(longClickListener);
		return createViewHolder(itemView, viewType);
	}
	
	public abstract T createViewHolder(View itemView, int viewType);
	
	protected View createItemView(ViewGroup parent, int viewType) {
		return inflater.inflate(viewType, parent, false);
	}
	
	@Override
	public final void onBindViewHolder(T holder, int position) {
		// The tag is rewritten on every bind, so a recycled view reports its current position.
		holder.itemView.setTag(268435456, position);
		D d = items.get(position);
		bindViewHolder(holder, d, position);
	}
	
	public abstract void bindViewHolder(T holder, D d, int position);
	
	/**
	 * Returns null only while no items have been set.
	 */
	public D getItem(int position) {
		return items == null ? null : items.get(position);
	}
	
	/**
	 * Copies into the adapter's own list rather than keeping the caller's list, and does not
	 * notify the RecyclerView.
	 */
	public void setItems(List<D> items) {
		if (this.items == null) {
			this.items = new ArrayList<D>();
		}
		this.items.clear();
		this.items.addAll(items);
	}
	
	public interface OnItemClickListener {
		void onItemClick(View itemView, int position);
	}
	
	public interface OnItemLongClickListener {
		void onItemLongClick(View itemView, int position);
	}
}
