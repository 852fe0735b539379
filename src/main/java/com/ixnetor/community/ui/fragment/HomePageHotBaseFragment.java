/*
 * Shows a pull-to-refresh list of rooms and refills it from two network callbacks. Once the
 * activity exists, loadNextPageIfIdle makes this fragment the list's refresh, last-item and scroll
 * listener, then calls reload, which runs again each time the fragment is unhidden. RoomsCallback
 * replaces rooms with a first page and LoadMoreCallback appends later ones. Both share rooms,
 * dataKey, currentPage, the adapter and the inherited loading flag. RoomAdapter draws each room as
 * a big or small row depending on which subclass owns the list.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseEntity.ServerResult;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.RoomEntity;
import com.ixnetor.community.entity.netbean.HomePageHouseDataBean;
import com.ixnetor.community.entity.netbean.LevelHotData;
import com.ixnetor.community.helper.EntityTimer;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.HomepageFooterView;
import com.ixnetor.community.ui.view.home_page.HomePageBigLiveItemView;
import com.ixnetor.community.ui.view.home_page.HomePageSmallLiveItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：房间列表基类
 */
public abstract class HomePageHotBaseFragment extends HomePageBaseFragment {

    protected HomePagePullTorefreshListView listView;
    protected RoomAdapter adapter;
    protected List<RoomEntity> rooms = new ArrayList<>();
    protected FrameLayout container;

    private LevelHotData levelHotData = null;
    /**
     * For the attention list only, these two flags decide which successful refreshes reach
     * onHouseDataLoaded; handleRooms shows the sequence.
     */
    private boolean attentionSynced = false;
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page_hot_base, container, false);
        this.container = (FrameLayout) rootView.findViewById(R.id.home_page_hot_base_fragment_container);
        footerView = new HomepageFooterView(getContext());
        emptyView = new CommonEmptyView(getContext());
        listView = (HomePagePullTorefreshListView) rootView.findViewById(R.id.lv_hot_list);
        // A recreated view has a new list, so the adapter is dropped and the next successful
        // result builds one for this list.
        adapter = null;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listView, footerView and emptyView already exist when they
        // are wired up.
        loadNextPageIfIdle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list is refreshed through reload.
        if (!hidden) {
            reload();
        }
    }

    public void loadNextPageIfIdle() {
        // The footer is added while no adapter is set yet, and this fragment must implement each
        // listener interface passed below.
        listView.getRefreshableView().addFooterView(footerView);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        listView.setOnScrollListener(this);
        // The attention and care lists get a plain empty tip; every other list gets tips whose
        // clicks come back to this fragment.
        if (this instanceof AttentionHouseFragment || this instanceof CareRoomListFragment)
            emptyView.setEmptyTip(getString(R.string.empty_tips));
        else {
            emptyView.setTips(getResources().getString(R.string.home_page_no_live_tips), 7, 11);
            emptyView.setOnTipsClickListener(this);
        }
        listView.setEmptyView(emptyView);
        emptyView.setVisibility(View.INVISIBLE);
        reload();
    }

    /**
     * Rows come straight from the enclosing fragment's rooms list, so replacing or growing rooms
     * needs only a notify call.
     */
    class RoomAdapter extends BaseAdapter {
        private final int viewTypeBig = 0;//大房间
        private final int viewTypeSmall = 1;//小房间

        @Override
        public int getCount() {
            return rooms != null ? rooms.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {

            // Big for attention rooms whose getHaveMC() is 1 and for every room in the hot and new
            // lists, small otherwise; for example, an attention room with getHaveMC() 0 gives 1
            // and a new-list room gives 0.
            return rooms == null ? viewTypeBig :
                    1 == rooms.get(position).getHaveMC() && owner instanceof AttentionHouseFragment ? viewTypeBig
                            : owner instanceof HotHouseFragment ? viewTypeBig :
                                    owner instanceof NewHouseFragment ? viewTypeBig : viewTypeSmall;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomEntity room = rooms.get(position);
            if (isBigItem(room)) {
                return getBigItemView(position, convertView);
            } else {
                return getSmallItemView(position, convertView);
            }
        }

        /**
         * True for every room in the hot, new and night-show lists, and in the attention list only
         * for rooms whose getHaveMC() is 1.
         */
        public boolean isBigItem(RoomEntity room) {
            return 1 == room.getHaveMC() && owner instanceof AttentionHouseFragment ? true
                    : owner instanceof HotHouseFragment ? true :
                    owner instanceof NewHouseFragment ? true : owner instanceof NightShowFragment ? true : false;
        }

        @NonNull
        public View getBigItemView(int position, View convertView) {
            HomePageBigLiveItemView holder;
            // A new big row is built only when no view is recycled; the flag passed is true only
            // for the hot and new lists.
            if (convertView == null) {
                if (owner instanceof HotHouseFragment || owner instanceof NewHouseFragment) {
                    holder = new HomePageBigLiveItemView(getContext(), true);
                } else {
                    holder = new HomePageBigLiveItemView(getContext(), false);
                }
            } else {
                holder = (HomePageBigLiveItemView) convertView;
            }
            // Recycled or new, the row is rebound to the room at this position every time.
            holder.bindRoom(rooms.get(position), position);
            return holder;
        }

        @NonNull
        public View getSmallItemView(int position, View convertView) {
            HomePageSmallLiveItemView holder;
            if (convertView == null) {
                if (owner instanceof HotHouseFragment || owner instanceof NewHouseFragment) {
                    holder = new HomePageSmallLiveItemView(getContext());
                } else {
                    holder = new HomePageSmallLiveItemView(getContext());
                }
            } else {
                holder = (HomePageSmallLiveItemView) convertView;
            }
            RoomEntity currentRoom = rooms.get(position);
            holder.bindRoom(currentRoom, position);
            if (1 == currentRoom.getHaveMC()) {
                holder.setLiveStatus(true);
            } else {
                holder.setLiveStatus(false);
            }
            return holder;
        }
    }

    /**
     * Handles a first-page request: onResult refills the list, onSuccess settles timing 4 for the
     * hot list, and failure and finish reset refresh state.
     */
    class RoomsCallback extends ResultCallback {
        @Override
        public void onResult(Object yzObject) {
            HomePageHouseDataBean infoBean = (HomePageHouseDataBean) yzObject;
            handleRooms(infoBean);
        }

        @Override
        public void onSuccess(Object yzObject) {
            HomePageHouseDataBean infoBean = (HomePageHouseDataBean) yzObject;
            handleSuccess(infoBean);
        }

        public void handleSuccess(HomePageHouseDataBean infoBean) {
            // The base success handling runs first; only the hot list then finishes timing 4 on
            // success or cancels it otherwise.
            super.onSuccess(infoBean);
            if (infoBean.httpRequestSuccess()) {
                if (owner instanceof HotHouseFragment)
                    EntityTimer.Instance.finishTiming(4);
            } else {
                if (owner instanceof HotHouseFragment)
                    EntityTimer.Instance.cancelTiming(4);
            }
        }

        public void handleRooms(HomePageHouseDataBean infoBean) {
            if (infoBean.httpRequestSuccess()) {
                if (owner instanceof AttentionHouseFragment) {
                    // For the attention list: the first result calls onHouseDataLoaded and sets
                    // attentionSynced true, the second calls it and sets it false, the third skips
                    // it and sets it true, so after the first result the hook runs on every other
                    // success.
                    if (attentionSynced || firstLoad) {
                        onHouseDataLoaded(infoBean);
                        if (firstLoad) {
                            attentionSynced = true;
                        } else {
                            attentionSynced = false;
                        }
                        firstLoad = false;
                    } else {
                        attentionSynced = true;
                    }
                }
                // A refresh always restarts paging at 1 and stores the key that LoadMoreCallback
                // compares later pages against.
                currentPage = 1;
                dataKey = infoBean.getDataKey();
                // The old list is replaced, not merged, then deduplicated.
                rooms = infoBean.getRooms();
                rooms = removeDuplicates(rooms);
                // The first success creates and attaches the adapter; later ones invalidate it,
                // because rooms now points to a different list.
                if (adapter == null) {
                    adapter = new RoomAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetInvalidated();
                }
                // The refresh header is closed on success and failure alike.
                listView.onRefreshComplete();
                postNightShowEvent(infoBean);
            } else {
                listView.onRefreshComplete();
                infoBean.toastDetail();
            }
        }

        @Override
        public void mainThreadOnFail() {
            listView.onRefreshComplete();
            ToastUtils.showNetworkError();
            if (owner instanceof HotHouseFragment)
                EntityTimer.Instance.finishWithMessage(4, 0, "");
        }

        @Override
        public void mainThreadOnFinish() {
            super.mainThreadOnFinish();
            loading = false;
        }
    }

    /**
     * Handles a next-page request on the main thread and shares rooms, dataKey and currentPage
     * with RoomsCallback.
     */
    class LoadMoreCallback extends MainThreadCallback {
        @Override
        public void mainThreadOnSuccess(Object yzObject) {
            HomePageHouseDataBean infoBean = (HomePageHouseDataBean) yzObject;
            handleLoadMore(infoBean);
        }

        public void handleLoadMore(HomePageHouseDataBean infoBean) {
            if (infoBean.getCode() == ServerResult.CODE_SUCCESS) {
                footerView.showNormal();
                // A null key or the current key appends the page; for example, with currentPage 1,
                // a non-empty page raises it to 2. A different key replaces rooms with this page
                // and restarts at page 1.
                if (dataKey == null || dataKey.equals(infoBean.getDataKey())) {
                    if (infoBean.getRooms() == null || infoBean.getRooms().size() == 0) {
                        // An empty page shows no-more and returns before deduplicating or
                        // notifying.
                        footerView.showNoMore();
                        return;
                    } else {
                        footerView.showNormal();
                        rooms.addAll(infoBean.getRooms());
                        currentPage++;
                    }
                } else {
                    rooms = infoBean.getRooms();
                    currentPage = 1;
                    dataKey = infoBean.getDataKey();
                }
                rooms = removeDuplicates(rooms);
                if (adapter == null) {
                    adapter = new RoomAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                postNightShowEvent(infoBean);
            } else {
                infoBean.toastDetail();
            }
        }

        @Override
        public void mainThreadOnFail() {
            // A failed page leaves rooms and currentPage as they were and puts the footer in its
            // failed state.
            ToastUtils.showNetworkError();
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish() {
            loading = false;
        }
    }


    /**
     * Hook for subclasses; only the attention list calls it, gated by firstLoad and
     * attentionSynced.
     */
    protected void onHouseDataLoaded(HomePageHouseDataBean infoBean) {
    }


}
