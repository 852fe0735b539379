/*
 * Shows cities as single text rows, one per CityEntity. item_city is inflated once per row and
 * reused through a holder stored as the view's tag, and a null list gives an empty list view.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.CityEntity;

import java.util.List;

public class CityAdapter extends BaseAdapter {
    private Context context;
    private List<CityEntity> cities;
    private LayoutInflater inflater;

    public CityAdapter(Context context, List<CityEntity> allCity) {
        this.cities = allCity;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // On reuse the tag holds the holder made at inflation, so only the name text is reset on
        // each call.
        CityViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = inflater.inflate(R.layout.item_city, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }
        viewHolder.nameView.setText(cities.get(i).getName());
        return convertView;
    }

    private static class CityViewHolder {
        TextView nameView;
    }
}
