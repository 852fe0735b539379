/*
 * Sets up a vertical list and sends one getZuojia request each time the views are bound. An
 * adapter is created only from a reply that carries data. Otherwise the reply's own detail, or a
 * network error, is toasted and the list stays empty.
 */
package com.ixnetor.community.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.ZuojiaBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.ZuojiaWarehouseAdapter;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 座驾仓库: the user's vehicles from /zone/vehicle.html; a tap on one equips it (see
 * ZuojiaWarehouseAdapter).
 */
@EActivity(R.layout.activity_zuojia_warehouse)
public class ZuojiaWareHouseActivity extends BaseActivity {

    @ViewById(R.id.rv_zuojia)
    protected RecyclerView zuojiaList;

    @AfterViews
    protected void loadZuojia() {
        // A RecyclerView lays out nothing without a layout manager, so the manager is set before
        // any reply can bring an adapter.
        zuojiaList.setLayoutManager(new LinearLayoutManager(this));
        addRequest(ApiRequests.getZuojia(new MainThreadCallback<ZuojiaBean>() {
            @Override
            public void mainThreadOnSuccess(ZuojiaBean result) {
                // The adapter is built only from a reply that has data. Any other reply toasts its
                // detail and leaves the list without an adapter.
                if (result.httpRequestHasData()) {
                    zuojiaList.setAdapter(new ZuojiaWarehouseAdapter(result.list));
                } else {
                    result.toastDetail();
                }
            }

            @Override
            public void mainThreadOnFail() {
                ToastUtils.showNetworkError();
            }
        }));
    }
}
