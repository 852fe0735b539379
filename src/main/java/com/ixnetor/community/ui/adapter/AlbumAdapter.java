/*
 * Shows albums in a list, one AlbumItemView per row, reusing a recycled row when one is offered
 * and rebinding it to the album at the requested position.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.entity.AlbumEntity;
import com.ixnetor.community.ui.view.AlbumItemView;

import java.util.ArrayList;

public class AlbumAdapter extends BaseListAdapter<AlbumEntity> {
	public AlbumAdapter(Context context, ArrayList<AlbumEntity> albums) {
		super(context, albums);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlbumItemView albumItemView;
		// A null convertView means there is no row to reuse; otherwise the cast assumes the list
		// is recycling a row this method created.
		if (convertView == null) {
			convertView=albumItemView=new AlbumItemView(context);
		}else{
			albumItemView= (AlbumItemView) convertView;
		}
		albumItemView.bindAlbum(items.get(position));
		return convertView;
	}
}
