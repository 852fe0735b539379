/*
 * Wraps a row's root view and caches its child views by id, so each id's findViewById runs once
 * per holder.
 */
package com.ixnetor.community.ui.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的视图持有者: 按id缓存行内的子视图
 */
public class ItemHolder {

	private final View root;
	private final SparseArray<View> views = new SparseArray<>();

	public ItemHolder(View root) {
		this.root = root;
	}

	/**
	 * 行内id对应的视图(查找一次后缓存)
	 */
	public View getView(int id) {
		View view = views.get(id);
		if (view == null) {
			view = root.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
