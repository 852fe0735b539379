/*
 * Shows each RoomEntity as a RoomItemView. A new view is created, with the flag true and the
 * context, only when the list has none to recycle; otherwise the recycled view is cast and
 * refilled.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnetor.community.base.BaseListAdapter;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.ui.view.RoomItemView;

import java.util.List;

public class RoomListAdapter extends BaseListAdapter<RoomEntity> {

	public RoomListAdapter(Context context, List<RoomEntity> items) {
		super(context, items);
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RoomItemView vis = null;
        if(view == null) {
        	vis = new RoomItemView(true, context);
        } else {
        	vis = (RoomItemView) view;
        }
        // recycled views must show the current row's data as well
        vis.setData(items.get(position));
        return vis;
	}
}
