/*
 * List adapter base that holds the items, reports count and positional lookups, and returns a null
 * view from getView.
 */
package com.ixnetor.community.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

	protected List<T>	items;
	protected Context	context;

	public BaseListAdapter(Context context, List<T> list) {
		super();
		this.context = context;
		// A null list becomes a new empty one; otherwise the caller's list object is kept as
		// items.
		if (list == null) {
			items = new ArrayList<T>();
		} else {
			items = list;
		}
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		return null;
	}

	public void updateItems(List<T> list) {
		if (list != null) {
			// Copying first keeps this correct when list is the same object as items, which
			// clear() would otherwise empty before addAll.
			List<T> copy = new ArrayList<T>(list);
			items.clear();
			items.addAll(copy);
			notifyDataSetChanged();
		}
	}

}
