/*
 * Holds its items in its own list and inflates every row from layoutId. getView inflates only for
 * a new row view, keeps a ViewHolder in that view's tag, and hands the holder, item and position
 * to bindItem. ViewHolder caches views by id, so a recycled row skips repeated lookups.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows all come from one layout; a subclass fills a row in bindItem, finding
 * the row's views through its ViewHolder.
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

    protected final Context context;
    private final int layoutId;
    /**
     * The list starts empty and is never replaced. Subclasses fill and change it through this
     * field, and ListView redraws after notifyDataSetChanged.
     */
    protected final List<T> items = new ArrayList<T>();

    public BaseListAdapter2(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    protected abstract void bindItem(ViewHolder holder, T item, int position);

    protected int getColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A view is inflated only when the ListView has none to recycle. Attaching the holder as a
        // tag lets later calls reuse it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Recycled rows come from this method, so their tag holds the ViewHolder set above.
            holder = (ViewHolder) convertView.getTag();
        }
        bindItem(holder, getItem(position), position);
        return convertView;
    }

    /** A row's views, each looked up once by id. */
    public class ViewHolder {
        private final View itemView;
        private final SparseArray<View> views = new SparseArray<View>();

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public View findView(int id) {
            // A null from findViewById is stored as well, but SparseArray.get also returns null
            // for it, so that id is searched again on each call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
