/*
 * Country picker. The full list is loaded once, sorted with CountryComparator and kept in
 * allCountries, while the adapter works on a copy that each change of the search text replaces
 * with a filtered sublist. Tapping a row returns the country name and code as an OK result, and
 * the back button finishes without one. The root layout reports when the keyboard should close,
 * and the search field's window token is used to hide it.
 */
package com.ixnetor.community.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.CountryRegionInfoBean;
import com.ixnetor.community.ui.adapter.CountryAdapter;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.ui.view.CountrySelectRootLinearLayout;
import com.ixnetor.community.util.CountryComparator;
import com.ixnetor.community.util.CountryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks a country from R.array.country_code, grouped by letter and filtered by the search text.
 * The result carries "selectCountry" and "selectCountryCode".
 */
public class CountryCodeSelectActivity extends BaseActivity {

    /**
     * Sorted master list. filter always reads from it, so both narrowing and widening the search
     * start from the full set.
     */
    private List<CountryRegionInfoBean> allCountries;
    private CountryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_select);
        allCountries = CountryUtils.loadCountryList();
        Collections.sort(allCountries, new CountryComparator());
        // A copy is handed over, so changes to the adapter's list leave allCountries alone.
        adapter = new CountryAdapter(this, new ArrayList<CountryRegionInfoBean>(allCountries));
        ListView listView = (ListView) findViewById(R.id.lv_country);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current, possibly filtered list, so the item
                // is read from the adapter and not from allCountries.
                CountryRegionInfoBean bean = (CountryRegionInfoBean) adapter.getItem(position);
                Intent data = new Intent();
                data.putExtra("selectCountry", bean.getCountry());
                data.putExtra("selectCountryCode", bean.getCountryCode());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        final EditText search = (EditText) findViewById(R.id.edt_search);
        search.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so spaces alone count as empty and show every
                // country.
                adapter.setCountries(filter(s.toString().trim()));
            }
        });
        ((CountrySelectRootLinearLayout) findViewById(R.id.country_select_root)).setShouldHideInputListener(
                new CountrySelectRootLinearLayout.HideInputListener() {
                    @Override
                    public void onHideInput() {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
                    }
                });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Countries whose name, code or acronym contains the text, ignoring case; all for empty text.
     */
    List<CountryRegionInfoBean> filter(String text) {
        List<CountryRegionInfoBean> result = new ArrayList<CountryRegionInfoBean>();
        // Only the key is lower-cased for the code check; the code itself is compared as stored.
        // For example, text "Ab" gives key "ab", which keeps a country whose lower-cased name or
        // acronym contains "ab". An empty key keeps all countries in sorted order.
        String key = text.toLowerCase();
        for (CountryRegionInfoBean bean : allCountries) {
            if (key.length() == 0 || bean.getCountry().toLowerCase().contains(key)
                    || bean.getCountryCode().contains(key)
                    || bean.getCountryNameAcronym().toLowerCase().contains(key)) {
                result.add(bean);
            }
        }
        return result;
    }
}
