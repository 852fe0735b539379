/*
 * Base for a pull-to-refresh grid of rooms whose subclasses fetch data in loadData. Once the
 * activity exists, initViews resets the list, wires the grid's footer, empty view and listeners to
 * this fragment, and starts a load. Unhiding the fragment tries again, but loadStarted lets
 * loadData run at most once after each initViews.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.HomepageFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：首页直播房间列表基类
 */
@Deprecated
public abstract class HomePageHouseTypeBaseFragment extends BaseFragment implements AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener {

    protected PullToRefreshGridView gridView;

    private HomepageFooterView footerView;
    private CommonEmptyView emptyView;

    protected List<RoomEntity> rooms = new ArrayList<>();
    protected String dataKey = "0";
    protected int pageSize = 15;
    protected final int firstPage = 1;          // 从第一页始
    protected final int spanCount = 3;
    protected boolean hasMore = true;
    /**
     * Set before loadData, so each view loads at most once, however often it is shown.
     */
    protected boolean loadStarted; // 只加载一次

    /**
     * 获取网络数据
     */
    public abstract void loadData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in initViews.
        return inflater.inflate(R.layout.fragment_home_page_house_type, container, false);
    }

    private void initViews() {
        // Resetting rooms and loadStarted means a recreated view starts empty and loads again.
        rooms = new ArrayList<>();
        loadStarted = false;
        // getView() is non-null only after onCreateView, which is why this runs from
        // onActivityCreated.
        gridView = (PullToRefreshGridView) getView().findViewById(R.id.gvHomepageItem);
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        footerView = new HomepageFooterView(getContext());
        gridView.getRefreshableView().addFooterView(footerView);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(this);
        gridView.setOnScrollListener(this);
        emptyView = new CommonEmptyView(getContext());
        gridView.setEmptyView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);
        triggerLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            triggerLoad();
        }
    }


    /**
     * The first call after initViews sets the flag and loads; later calls, such as on unhiding, do
     * nothing.
     */
    private void triggerLoad() {
        if (!loadStarted) {
            loadStarted = true;
            loadData();
        }
    }

}
