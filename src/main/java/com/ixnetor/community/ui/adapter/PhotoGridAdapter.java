/*
 * Lays out album photos in a square grid of three columns, one PhotoItemView per cell. Every cell
 * shares the same selected-photo list, selection limit, tag and listener, so each cell can update
 * its own selection state.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.entity.photo.PhotoEntity;
import com.ixnetor.community.ui.view.PhotoItemView;
import com.ixnetor.community.util.ScreenUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseListAdapter<PhotoEntity> {
	private int columnCount = 3;
	private int itemSize;
	private AbsListView.LayoutParams itemLayoutParams;
	private ArrayList<PhotoEntity> selectedPhotos;
	private int maxCount;
	private String tag;
	private PhotoSelectListener listener;

	public PhotoGridAdapter(Context context, ArrayList<PhotoEntity> currentAlbumData, ArrayList<PhotoEntity> selected,
			int maxCount, String tag, PhotoSelectListener listener) {
		super(context, currentAlbumData);
		selectedPhotos = selected;
		updateItemSize(ScreenUtils.getScreenWidth(context));
		this.maxCount = maxCount;
		this.tag = tag;
		this.listener = listener;
	}

	/**
	 * The side of each square cell is the width minus the gaps between columns, split evenly; a
	 * width of 1080 with spacing 6 gives (1080 - 12) / 3 = 356, with integer division dropping any
	 * remainder. Only cells created afterwards get the new params.
	 */
	public void updateItemSize(int width) {
		itemSize = (width - this.context.getResources()
				.getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing)
				* (columnCount - 1)) / columnCount;
		itemLayoutParams = new AbsListView.LayoutParams(itemSize, itemSize);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoItemView photoItemView;
		if (convertView == null) {
			// New cells take the current square params; recycled cells keep the params they were
			// made with.
			convertView=photoItemView = new PhotoItemView(context, listener, selectedPhotos);
			photoItemView.setLayoutParams(this.itemLayoutParams);
		} else {
			photoItemView = (PhotoItemView) convertView;
		}
		// Every field is rebound on each call, including for recycled cells, so a reused cell
		// drops the previous photo's state.
		photoItemView.setImageDrawable(items.get(position));
		photoItemView.setSelectionLimit(maxCount, tag);
		photoItemView.updateState();
		photoItemView.setCurrentIndex(position);
		return convertView;
	}

	public interface PhotoSelectListener {
		public void onSelectResult(PhotoEntity photo);
		public void onItemClick(PhotoEntity photo, int index);
	}
}
