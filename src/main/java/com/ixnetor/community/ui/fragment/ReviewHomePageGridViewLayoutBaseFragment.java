/*
 * Backs a home-page grid of rooms that refreshes by pulling down and grows page by page;
 * subclasses supply only the adapter through createAdapter. onCreateView wires the grid, its
 * footer and the listeners, and onActivityCreated then sets up the empty view and calls reload().
 * Responses arrive through two callbacks that share rooms, adapter, dataKey, currentPage and the
 * loading flag. houseDataRefreshCallback replaces the list, while houseDataCallback appends the
 * next page or restarts from the new data when the server's data key changes.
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

public abstract class ReviewHomePageGridViewLayoutBaseFragment extends HomePageBaseFragment {

    protected PullToRefreshGridView gridView;

    protected BaseAdapter adapter;

    /**
     * Handles a next-page response. A data key that differs from the stored one means the stored
     * pages no longer match, so the list is replaced and paging restarts at 1 instead of mixing
     * rows. When the stored key is null, the else branch appends and the key stays null.
     */
    protected MainThreadCallback<HomePageHouseDataBean> houseDataCallback = new ResultCallback<HomePageHouseDataBean>() {

        @Override
        public void onResult(HomePageHouseDataBean result) {
            if (result.getCode() == ServerResult.CODE_SUCCESS) {
                footerView.showNormal();
                if (dataKey != null && !dataKey.equals(result.getDataKey())) {
                    rooms.clear();
                    rooms.addAll(result.getRooms());
                    currentPage = 1;
                    dataKey = result.getDataKey();
                } else {
                    // An empty page marks the end. Returning here skips deduplication, adapter
                    // updates and the night-show event.
                    if (result.getRooms() == null || result.getRooms().size() == 0) {
                        footerView.showNoMore();
                        return;
                    } else {
                        footerView.showNormal();
                        rooms.addAll(result.getRooms());
                        currentPage++;
                    }
                }
                // removeDuplicates runs over the whole merged list, so a room that appears on two
                // pages keeps one entry. The field is reassigned with its result.
                rooms = removeDuplicates(rooms);
                // The adapter is built lazily on the first successful page and only notified
                // afterwards.
                if (adapter == null) {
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

        @Override
        public void mainThreadOnFail() {
            // A network failure leaves rooms and currentPage untouched and puts the footer into
            // its load-failed state.
            ToastUtils.showNetworkError();
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish() {
            // Resets the loading flag that this callback shares with houseDataRefreshCallback.
            loading = false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View mRootView = inflater.inflate(R.layout.new_house_review_fragment_layout, container, false);
        // The footer is added to the inner grid from getRefreshableView, not to the
        // pull-to-refresh wrapper.
        footerView = new HomepageFooterView(getContext());
        emptyView = new CommonEmptyView(getContext());
        gridView = (PullToRefreshGridView) mRootView.findViewById(R.id.newest_anchor_gridview);
        gridView.getRefreshableView().addFooterView(footerView);
        gridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        gridView.setOnRefreshListener(this);
        gridView.setOnLastItemVisibleListener(this);
        gridView.setOnScrollListener(this);
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here; onResume adds nothing to the base behaviour.
        loadNextPageIfIdle();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            reload();
        }
    }

    /**
     * Picks the empty-view tips by the owner's type, attaches the empty view to the grid in the
     * GONE state and then calls reload(). An owner of neither type keeps the tips the empty view
     * already had.
     */
    public void loadNextPageIfIdle() {
        if (owner instanceof NewHouseFragment) {
            // Only this owner's tips get a click listener, and this fragment handles the click.
            emptyView.setTips(getResources().getString(R.string.home_page_no_live_tips), 7, 11);
            emptyView.setOnTipsClickListener(this);
        }
        if (owner instanceof NearByHouseFragment) {
            emptyView.setTips(getResources().getString(R.string.home_page_no_nearby_tips), 0, 0);
        }
        gridView.setEmptyView(emptyView);
        emptyView.setVisibility(View.GONE);
        reload();
    }

    /**
     * 创建Adapter
     */
    protected abstract BaseAdapter createAdapter(List<RoomEntity> rooms);

    /**
     * Shared by both callbacks and handed to createAdapter when the first successful response
     * arrives.
     */
    protected List<RoomEntity> rooms=new ArrayList<>();

    /**
     * Handles a pull-down refresh. For a NewHouseFragment owner, onSuccess finishes timer 5 when
     * httpRequestSuccess is true and cancels it otherwise.
     */
    protected MainThreadCallback<HomePageHouseDataBean> houseDataRefreshCallback = new ResultCallback<HomePageHouseDataBean>() {
        @Override
        public void onSuccess(HomePageHouseDataBean result) {
            super.onSuccess(result);
            if (result.httpRequestSuccess()) {
                if (owner instanceof NewHouseFragment) {
                    EntityTimer.Instance.finishTiming(5);
                }

            } else {
                if (owner instanceof NewHouseFragment) {
                    EntityTimer.Instance.cancelTiming(5);
                }

            }


        }

        @Override
        public void onResult(HomePageHouseDataBean result) {
            if (result.getCode() == ServerResult.CODE_SUCCESS) {
                // A refresh restarts paging with page 1 and the response's data key. The
                // deduplicated rooms are copied into the existing list, so an existing adapter
                // sees them through notifyDataSetChanged.
                currentPage = 1;
                dataKey = result.getDataKey();
                rooms.clear();
                rooms.addAll(removeDuplicates(result.getRooms()));
                Logger.logInfo("----------houseDataList.size()------------ = " + rooms.size());
                if (adapter == null) {
                    adapter = createAdapter(rooms);
                    gridView.setAdapter(adapter);
                } else
                    adapter.notifyDataSetChanged();

                gridView.onRefreshSuccess();

                postNightShowEvent(result);
            } else {
                result.toastDetail();
                // Code -63 adds a location-failure toast on top of the server's own message.
                if (-63 == result.getCode()) {
                    ToastUtils.showToast(getString(R.string.get_localtion_fail));
                }
                gridView.onRefreshComplete();
            }
        }

        @Override
        public void mainThreadOnFail() {
            // A network failure ends the refresh. For a NewHouseFragment owner it closes timer 5
            // with finishWithMessage instead of the cancel used in onSuccess.
            gridView.onRefreshComplete();
            ToastUtils.showNetworkError();
            if (owner instanceof NewHouseFragment) {
                EntityTimer.Instance.finishWithMessage(5, 0, "");
            }
        }

        @Override
        public void mainThreadOnFinish() {
            // Unlike houseDataCallback, this runs super.mainThreadOnFinish before clearing
            // loading.
            super.mainThreadOnFinish();
            loading = false;
        }
    };

}
