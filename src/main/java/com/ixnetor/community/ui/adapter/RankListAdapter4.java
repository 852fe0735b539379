/*
 * Lists every rank entry as a GuirenRank4AfterView row and binds each entry with its own list
 * index as the rank position, so row 0 gets position 0.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.rank_list.GuirenRank4AfterView;

import java.util.List;

/**
 * Rank rows of a dialog that has no top-three header: every entry is a row. A row click closes
 * the dialog.
 */
public class RankListAdapter4<T> extends BaseAdapter {

	private Context context;
	private List<T> items;
	private DialogFragment dialog;

	public RankListAdapter4(Context context, List<T> items, DialogFragment dialog) {
		this.context = context;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row view is created once, with the dialog, and then reused; only bindData
			// changes from one position to the next.
			convertView = new GuirenRank4AfterView(context, dialog);
		}
		((GuirenRank4AfterView) convertView).bindData(items.get(position), position);
		return convertView;
	}
}
