/*
 * Base RecyclerView adapter that keeps items in its own list and can append one item, notifying
 * only the inserted position and optionally scrolling the given YzRecyclerView to the bottom.
 */
package com.ixnetor.community.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.ixnetor.community.ui.view.YzRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	protected List<T> items=new ArrayList<>();
	protected YzRecyclerView recyclerView;


	public BaseListAdapter(YzRecyclerView recyclerView) {
		this.recyclerView=recyclerView;
	}


	public void addItem(T item, boolean scroll, boolean smooth) {
		items.add(item);

		// Notifies just the new last index, so existing rows are not rebound.
		notifyItemInserted(items.size() - 1);

		if (scroll) {
			recyclerView.scrollToBottom(smooth);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public int indexOfItem(T item) {
		return items.indexOf(item);
	}
}
