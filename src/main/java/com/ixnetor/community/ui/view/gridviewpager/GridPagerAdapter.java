package com.ixnetor.community.ui.view.gridviewpager;

import android.widget.BaseAdapter;

/**
 * Adapter of a grid page with one selectable cell; -1 means nothing is selected.
 */
public abstract class GridPagerAdapter extends BaseAdapter {
	protected int selectedPosition = -1;

	public abstract void setSelectedPosition(int position);
}
