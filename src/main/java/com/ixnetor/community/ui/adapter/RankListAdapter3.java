/*
 * Shows a ranking list in two row styles. Positions 0 to 2 use RankTop3ItemView and later
 * positions use Rank4AfterView. When useSimpleLayout is set, every row uses Rank4AfterView. Each
 * row receives the record, its position and the rank type.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.rank_list.Rank4AfterView;
import com.ixnetor.community.ui.view.rank_list.RankTop3ItemView;

import java.util.List;

public class RankListAdapter3<T> extends BaseAdapter {

	private Context context;
	private List<T> items;
	private int rankType;
	/**
	 * Stays false when the three-argument constructor is used, which selects the two-style layout.
	 */
	private boolean useSimpleLayout;

	public RankListAdapter3(Context context, List<T> items, int rankType) {
		this.context = context;
		this.items = items;
		this.rankType = rankType;
	}

	public RankListAdapter3(Context context, List<T> items, boolean useSimpleLayout, int rankType) {
		this(context, items, rankType);
		this.useSimpleLayout = useSimpleLayout;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
	public int getViewTypeCount() {
		// Declaring two types makes the list recycle top-three views only into top-three rows,
		// which the casts in getView rely on.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 玩家前3 单独布局  后面 相同布局
		if (position >= 0 && position <= 2) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T   record   = items.get(position);
		// With the simple layout every row is a Rank4AfterView, so a recycled view of either type
		// casts safely here.
		if (useSimpleLayout) {
			if (convertView == null) {
				convertView = new Rank4AfterView(context);
			}
			Rank4AfterView view = (Rank4AfterView) convertView;
			view.bindDataWithHighlight(record, position, rankType);
		} else {
			int type = getItemViewType(position);
			// Type 0 covers positions 0 to 2 and binds through bindData; type 1 covers the rest
			// and binds through bindDataWithHighlight.
			switch (type) {
				case 0:
					if (convertView == null) {
						convertView = new RankTop3ItemView(context);
					}
					RankTop3ItemView vTop3 = (RankTop3ItemView) convertView;
					vTop3.bindData(record, position, rankType);
					break;

				case 1:
					if (convertView == null) {
						convertView = new Rank4AfterView(context);
					}
					Rank4AfterView view = (Rank4AfterView) convertView;
					view.bindDataWithHighlight(record, position, rankType);
					break;
			}
		}
		return convertView;
	}

}
