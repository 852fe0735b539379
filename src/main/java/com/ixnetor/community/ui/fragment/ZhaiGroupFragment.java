/*
 * Fills the group_list ListView with the integers 0 to 9 through GroupListAdapter once the views
 * are bound, and shows a toast with the position of each tapped row.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.ui.adapter.GroupListAdapter;
import com.ixnetor.community.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_zhai_group)
public class ZhaiGroupFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewById(R.id.group_list)
    protected ListView listView;
    private GroupListAdapter adapter;

    private List<Object> items = new ArrayList<>();

    @AfterViews
    protected void initViews() {
        fillAdapter();
        listView.setOnItemClickListener(this);
    }

    private void fillAdapter() {
        // Fills the list with the integers 0 to 9. The list is cleared first, so each call to
        // initViews shows the same ten.
        items.clear();
        for (int i = 0; i < 10; i++) {
            items.add(i);
        }
        // A new adapter is created on each call, always over the same items list.
        adapter = new GroupListAdapter(items, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count from 0, so tapping the first row shows 0.
        ToastUtils.showToast("--------ZhaiGroupItemAdapter--------- = " + position);
    }

}
