/*
 * Lists ranking records from the fourth onward: the first three are skipped, so row position p
 * shows items[p + 3]. Each row is a PopularityRichRank4AfterView, which is created once and reused
 * when the list recycles it.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.rank_list.PopularityRichRank4AfterView;

import java.util.List;

public class PopularityRankAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> items;

	public PopularityRankAdapter(Context context, List<T> items) {
		super();
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// Null lists or lists of three or fewer give no rows; 10 items give 7 rows.
		return items != null && items.size() > 3 ? items.size() - 3 : 0;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T record = items.get(position + 3);
		if (convertView == null) {
			convertView = new PopularityRichRank4AfterView(context);
		}
		PopularityRichRank4AfterView view = (PopularityRichRank4AfterView) convertView;
		// bindData gets the row position, which is three less than the record's index in the list.
		view.bindData(record, position);

		return convertView;
	}

}
