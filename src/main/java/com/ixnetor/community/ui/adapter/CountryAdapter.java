/*
 * Shows a list of country or region entries, each with its name and code, under alphabetical
 * headers, and implements SectionIndexer over the entries' sort letters. getView shows a header
 * only on the first row of each section and finds that row with getPositionForSection. The list
 * must be sorted by sort letters to get one header per letter. setCountries replaces the list and
 * refreshes the view.
 */
package com.ixnetor.community.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.ui.view.YzTextView;

import java.util.List;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {

    private List<CountryRegionInfoBean> countries = null;

    private Context context;

    public CountryAdapter(Context context , List<CountryRegionInfoBean> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setCountries(List<CountryRegionInfoBean> countries) {
        this.countries = countries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Assumes countries is non-null; a null list from the constructor or setCountries throws
        // here.
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CountryViewHolder viewHolder = null;
        final CountryRegionInfoBean mContent = countries.get(position);
        if (view == null) {
            viewHolder = new CountryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.activity_group_member_item, null);
            viewHolder.countryView = (YzTextView) view.findViewById(R.id.country);
            viewHolder.catalogView = (YzTextView) view.findViewById(R.id.catalog);
            viewHolder.countryCodeView = (YzTextView) view.findViewById(R.id.country_code);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CountryViewHolder) view.getTag();
        }

        // 分组的第一项显示字母标题
        int section = getSectionForPosition(position);
        // For entries sorted A, A, B, positions 0 and 2 show headers A and B, and position 1 hides
        // its header.
        if (position == getPositionForSection(section)) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(mContent.getSortLetters());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        viewHolder.countryView.setText(countries.get(position).getCountry());
        viewHolder.countryCodeView.setText(countries.get(position).getCountryCode());
        return view;

    }

    static final class CountryViewHolder {
        YzTextView countryView;
        YzTextView countryCodeView;
        YzTextView catalogView;
    }

    /**
     * A section is the char code of the first sort letter as stored, so A gives 65.
     */
    @Override
    public int getSectionForPosition(int position) {

        return countries.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans from the start for the first entry whose upper-cased first sort letter equals the
     * section code, and returns -1 when none does. Each call is linear in the list size, and
     * getView calls it once per row.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = countries.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

}
