/*
 * Lists search matches of any item type, each row drawn by a SearchAddFriendInfoItemView that
 * receives the item through setData. setItems copies the given results into the adapter's own
 * list, so later changes to the caller's list are not seen.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnetor.community.ui.view.SearchAddFriendInfoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 常用于搜索到的认识的列表
 * */
public class SearchAddFriendAdapter<T> extends BaseAdapter {
    private Context  context;
    private List<T> items = new ArrayList<>();

    public SearchAddFriendAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole content and redraws. The adapter keeps its own list, while the items
     * themselves are shared with the caller.
     */
    public void setItems(List<T> result) {
        items.clear();
        items.addAll(result);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across calls to setItems.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchAddFriendInfoItemView view;
        // Rows are always SearchAddFriendInfoItemView, so a recycled view can be cast back and
        // given new data.
        if (convertView == null) {
            view = new SearchAddFriendInfoItemView(context);
            convertView = view;
        }else {
            view = ((SearchAddFriendInfoItemView) convertView);
        }

        view.setData(items.get(position));

        return convertView;
    }
}
