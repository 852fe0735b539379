/*
 * Shows each item of a list as one padded line of text, the item's String.valueOf value, and
 * reuses the recycled TextView when the list hands one back.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 群列表: 每行显示一个群
 */
public class GroupListAdapter extends BaseAdapter {

	private final List<Object> items;
	private final Context context;

	public GroupListAdapter(List<Object> items, Context context) {
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the view asks for no rows.
		return items == null ? 0 : items.size();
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
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = new TextView(context);
			// The padding is 12dp in pixels, and the cast truncates: at density 1.5 the padding is
			// 18px on each side.
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			textView.setPadding(padding, padding, padding, padding);
			textView.setTextColor(0xFF212121);
		}
		// The text is set on every call, so a reused view never keeps the previous row's text.
		textView.setText(String.valueOf(items.get(position)));
		return textView;
	}
}
