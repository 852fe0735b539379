/*
 * Shared base for the home page list fragments. It gates paging with the loading flag and turns
 * pull-to-refresh and end-of-list events into the abstract requestFirstPage and requestNextPage
 * calls. It also pauses or resumes image loading as the list scrolls. Subclasses issue the actual
 * requests and must clear loading when a request ends, or no further page or refresh starts. It
 * also posts the night show switch event from page results and removes duplicate rooms from merged
 * lists.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.util.LiveRoomLauncher;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.entity.eventbus.SwitchNightShowEvent;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.HomepageFooterView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * UI首页
 */
public abstract class HomePageBaseFragment extends BaseFragment
        implements AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener, CommonEmptyView.OnTipsClickListener {

    protected Fragment owner;
    protected int currentPage;
    protected HomepageFooterView footerView;
    protected CommonEmptyView emptyView;
    private int lastScrollY;
    private boolean isScrolling;
    protected boolean loading;
    protected final int pageSize = 50;
    /**
     * Starts as "0". The grid subclass therefore treats the first response carrying any other key
     * as a new data set.
     */
    protected String dataKey = "0";
    protected boolean autoLoad = true;
    protected final int typeNewest = 2;
    protected final int typeNearby = 1;
    protected final int typeFollow = 3;
    protected final int typeHot = 4;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // owner is used for the instanceof checks on the concrete fragment type, here and in
        // subclasses.
        owner = this;
    }



    /**
     * 空闲时加载下一页
     */
    private void loadNextPageIfIdle() {
        if (!loading) {
            // footerView is created by the subclass's view setup and must exist before the list
            // reports its last item.
            footerView.showGettingData();
            loading = true;
            requestNextPage();
        }
    }


    /**
     * 刷新列表
     */
    protected void reload() {
        // Unlike paging, a reload leaves the footer as it is, and nothing starts while a request
        // is already running.
        if (!loading) {
            loading = true;
            requestFirstPage();
        }
    }

    public abstract void requestNextPage();

    public abstract void requestFirstPage();

    protected String getUserId() {
        // Built from the session's country code, turned into a String by concatenating an empty
        // string.
        return UserSession.getCountryCode() + "";
    }

    /**
     * 发是否开启表演的切换事件
     */
    protected void postNightShowEvent(HomePageHouseDataBean bean) {
        // Nothing is posted for a null bean, or when the fragment is itself a NightShowFragment.
        // An isopen of 1 posts true; any other value posts false.
        if ( bean != null && !(owner instanceof NightShowFragment ))
        {
            if (1 == bean.getIsopen())//开启表演的切换事件
            {
                EventBus.getDefault().post(new SwitchNightShowEvent(true));
            } else  {
                EventBus.getDefault().post(new SwitchNightShowEvent(false));
            }
        }
    }


    @Override
    public void onLastItemVisible() {
        loadNextPageIfIdle();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // While a next page is loading, reload starts nothing, so the pulled indicator ends here.
        if (loading) refreshView.onRefreshComplete();
        reload();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            isScrolling = false;
            Glide.with(getContext()).resumeRequests();
        } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            isScrolling = true;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (isScrolling) {
            int scrollY = 0;
            View c = view.getChildAt(0);
            if (c != null) {
                int top = c.getTop();
                int firstVisiblePosition = view.getFirstVisiblePosition();
                scrollY = -top + firstVisiblePosition * c.getHeight();
            }
            if (scrollY < lastScrollY) {
                //向下
                Glide.with(getContext()).resumeRequests();
            } else {
                Glide.with(getContext()).pauseRequests();
            }
            lastScrollY = scrollY;
        }

    }

    @Override
    public void onEmptyTipsClick() {
        LiveRoomLauncher.startShareLive(getContext());
    }


    protected List<RoomEntity> removeDuplicates(List<RoomEntity> houseDataList) {
        if (houseDataList != null) {
            // A LinkedHashSet keeps the first occurrence of each equal room in its original order,
            // so A, B, A, C becomes A, B, C. Equality follows RoomEntity's equals and hashCode.
            Set<RoomEntity> set = new LinkedHashSet<>();
            set.addAll(houseDataList);
            // The list passed in is rewritten in place and returned. A null list yields a new
            // empty one, so callers can always addAll the result.
            houseDataList.clear();
            houseDataList.addAll(set);
        } else {
            houseDataList = new ArrayList<>();
        }
        return houseDataList;
    }

}
