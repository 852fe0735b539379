package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.rank_list.GuirenRank4AfterView;

import java.util.List;

/**
 * Rank rows of a dialog from the fourth place on: the first three entries of the list are shown
 * by the dialog's top-three header, so row 0 shows entry 3. A row click closes the dialog.
 */
public class RankListAdapter<T> extends BaseAdapter {

	private static final int TOP_COUNT = 3;

	private Context context;
	private List<T> items;
	private DialogFragment dialog;

	public RankListAdapter(Context context, List<T> items, DialogFragment dialog) {
		this.context = context;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public int getCount() {
		return items != null && items.size() > TOP_COUNT ? items.size() - TOP_COUNT : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position + TOP_COUNT);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new GuirenRank4AfterView(context, dialog);
		}
		((GuirenRank4AfterView) convertView).bindData(getItem(position), position + TOP_COUNT);
		return convertView;
	}
}
