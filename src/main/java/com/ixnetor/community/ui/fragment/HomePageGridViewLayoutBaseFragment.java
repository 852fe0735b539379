/*
 * Sets up a pull-to-refresh grid of rooms with a paging footer and an empty view, and turns server
 * pages into the rooms list that the subclass's adapter shows. When the activity is created, the
 * empty view is configured and a first reload runs; showing the fragment again also reloads. Two
 * callbacks share rooms, currentPage, dataKey and the adapter. loadMoreCallback appends pages or
 * restarts when the data key changes, while refreshCallback always replaces the list with the
 * first page. The adapter is built through createAdapter on the first successful result and only
 * notified afterwards.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.HomepageFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页网格布局列表的基类
 */
public abstract class HomePageGridViewLayoutBaseFragment extends HomePageBaseFragment {

    protected List<RoomEntity> rooms = new ArrayList<>();
    protected PullToRefreshGridView gridView;
    /**
     * Null until the first successful result; both callbacks create it through createAdapter and
     * set it on the grid.
     */
    protected BaseAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_house_fragment_layout, container, false);
        footerView = new HomepageFooterView(getContext());
        emptyView = new CommonEmptyView(getContext());
        gridView = (PullToRefreshGridView) view.findViewById(R.id.newest_anchor_gridview);
        gridView.getRefreshableView().addFooterView(footerView);
        // Only a pull from the top triggers onRefresh; further pages come through
        // onLastItemVisible.
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(this);
        gridView.setOnScrollListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupEmptyView();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The fragment reloads each time it becomes visible again; reload starts nothing while a
        // request is still running.
        if (!hidden) {
            reload();
        }
    }

    public void setupEmptyView() {

        //比较特殊的显示
        if ( owner instanceof NewHouseFragment ) {
            // For NewHouseFragment the tips also get a click listener, handled by the base class's
            // onEmptyTipsClick.
            emptyView.setTips(getResources().getString(R.string.home_page_no_live_tips), 7, 11);
            emptyView.setOnTipsClickListener(this);
        }

        if ( owner instanceof NearByHouseFragment ) {//附近的人显示
            emptyView.setTips(getResources().getString(R.string.home_page_no_nearby_tips), 0, 0);
        }
        gridView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        reload();
    }


    protected abstract BaseAdapter createAdapter(List<RoomEntity> houseList);


    /**
     * loading is cleared in mainThreadOnFinish whatever the outcome, so the next page or refresh
     * can start.
     */
    protected MainThreadCallback<HomePageHouseDataBean> loadMoreCallback = new ResultCallback<HomePageHouseDataBean>() {

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish() {
            loading = false;
        }

        @Override
        public void onResult(HomePageHouseDataBean result) {
            if (result.getCode() == ServerResult.CODE_SUCCESS) {
                footerView.showNormal();
                // A key different from the stored one starts a new data set. With the initial
                // dataKey "0" and a response key a, the list is replaced and currentPage becomes
                // 1. A later response with key a is appended and currentPage becomes 2.
                if (dataKey != null && !dataKey.equals(result.getDataKey())) {//第一页和刷新
                    rooms.clear();
                    if (result.getRooms() != null) {
                        rooms.addAll(result.getRooms());
                    }
                    currentPage = 1;
                    dataKey = result.getDataKey();
                } else {//加载更多
                    // An empty follow-up page only marks the end. Returning here skips the dedupe,
                    // the adapter update and the night show event.
                    if (result.getRooms() == null || result.getRooms().size() == 0) {//没有更多数据的提示
                        footerView.showNoMore();
                        return;
                    }
                    footerView.showNormal();
                    rooms.addAll(result.getRooms());
                    currentPage++;
                }
                // Deduplication runs on the merged list, so a room repeated across pages keeps its
                // first position.
                rooms = removeDuplicates(rooms);
                if ( adapter == null) {
                     adapter = createAdapter(rooms);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                postNightShowEvent(result);
            } else {
                result.toastDetail();
            }
        }
    };

    protected MainThreadCallback<HomePageHouseDataBean> refreshCallback = new ResultCallback<HomePageHouseDataBean>() {

        @Override
        public void mainThreadOnFail() {
            // Ends the pull indicator on network failure. For NewHouseFragment, the EntityTimer
            // measurement is also finished with a message.
            gridView.onRefreshComplete();
            ToastUtils.showNetworkError();
            if (owner instanceof NewHouseFragment) {//直播大厅计时失败
                EntityTimer.Instance.finishWithMessage(5, 0, "");
            }
        }

        public void handleSuccess(HomePageHouseDataBean result) {
            // The inherited onSuccess runs first. Then, for NewHouseFragment only, the timer is
            // finished if the HTTP request succeeded and cancelled otherwise.
            super.onSuccess(result);
            if (result.httpRequestSuccess()) {
                if (owner instanceof NewHouseFragment) {//直播大厅结束计时
                    EntityTimer.Instance.finishTiming(5);
                }
            } else {//不成功
                if (owner instanceof NewHouseFragment) {//直播大厅取消计时
                    EntityTimer.Instance.cancelTiming(5);
                }
            }
        }

        @Override
        public void onSuccess(HomePageHouseDataBean result) {
            handleSuccess(result);
        }

        @Override
        public void mainThreadOnFinish() {
            super.mainThreadOnFinish();
            loading = false;
        }

        @Override
        public void onResult(HomePageHouseDataBean result) {
            handleResult(result);
        }

        public void handleResult(HomePageHouseDataBean result) {
            // A refresh always restarts at page 1 and adopts the response's key, so later page
            // results with the same key are appended.
            if (result.getCode() == ServerResult.CODE_SUCCESS) {
                currentPage = 1;
                dataKey = result.getDataKey();
                rooms.clear();
                List<RoomEntity> houseDataList = result.getRooms();
                // Duplicates are removed from the incoming list before copying; a null room list
                // becomes empty, which leaves rooms cleared.
                houseDataList = removeDuplicates(houseDataList);
                rooms.addAll(houseDataList);
                Logger.logInfo("----------houseDataList.size()------------ = " + rooms.size());
                if (adapter == null) {
                    adapter = createAdapter(rooms);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                gridView.onRefreshSuccess();
                postNightShowEvent(result);
            } else {
                result.toastDetail();
                // Code -63 adds a location failure toast after the server's own message.
                if (-63 == result.getCode()) {//定位相关
                    ToastUtils.showToast(getString(R.string.get_localtion_fail));
                }
                // The failure path ends the pull indicator here as well, so a failed refresh does
                // not leave it showing.
                gridView.onRefreshComplete();
            }
        }
    };

}
