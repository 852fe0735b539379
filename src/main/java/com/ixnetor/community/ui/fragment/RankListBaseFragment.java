/*
 * Shared base for ranking list screens. It builds a list over rankList with a top-three header and
 * a loading footer, and leaves loading and mode setup to subclasses. initView calls
 * initRefreshMode before the views are looked up and initAdapter after the adapter is attached,
 * and pull-to-refresh starts disabled. loadIfNeeded sets loaded before calling loadData, so it
 * starts at most one load per instance. Image loading through Glide pauses while the list scrolls.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.ui.view.HomepageFooterView;
import com.ixnetor.community.ui.adapter.PopularityRankAdapter;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.rank_list.RichCharmTopThreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜父类fragment
 */
public abstract class RankListBaseFragment extends BaseFragment implements PullToRefreshBase.OnLastItemVisibleListener,
        AbsListView.OnScrollListener {

    private ListView lv_anchorList;
    HomePagePullTorefreshListView pullToRefreshListView;
    public int listType;//列表类型
    protected boolean hasMore;
    protected boolean isRefreshing;
    protected boolean isLoading;
    protected int page;
    protected List<RankListEntity> rankList = new ArrayList<>();
    protected RichCharmTopThreeView topThreeView;//榜单头部前三名
    protected HomepageFooterView footerView;
    protected PopularityRankAdapter adapter;
    protected View emptyView;
    protected String emptyText = "";
    public boolean showEmpty;
    protected boolean loaded;
    protected int rankType;//类型：魅力榜、富豪榜
    
    public int sortType = -1;
    
    public abstract void loadData();
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popularity_and_rich_base, container, false);
        initView(view);
        registerEventBus();
        return view;
    }

    private void initView(View view) {
    	
        // Runs before the list fields are assigned, so subclass code here cannot use
        // pullToRefreshListView or adapter on first creation.
        initRefreshMode();
        pullToRefreshListView = (HomePagePullTorefreshListView) view.findViewById(R.id.plv_rank_list);
        emptyView = view.findViewById(R.id.layout_empty);
        // INVISIBLE hides the empty view but keeps its space in the layout.
        emptyView.setVisibility(View.INVISIBLE);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        pullToRefreshListView.setOnScrollListener(this);
        lv_anchorList = pullToRefreshListView.getRefreshableView();
        // The header, the footer and the adapter are set up only when the refreshable view exists.
        if (lv_anchorList != null) {
            footerView = new HomepageFooterView(getContext());
            footerView.setGettingDataText(getResString(R.string.loading_list_tips));
            footerView.setTvNoMoreText(getResString(R.string.no_more_tips));
            lv_anchorList.addFooterView(footerView);
            // rankType is read here, so a subclass must set it before onCreateView for the header
            // to get the right type.
            topThreeView = new RichCharmTopThreeView(rankType, getContext());
            lv_anchorList.addHeaderView(topThreeView);
            adapter = new PopularityRankAdapter<>(getContext(), rankList);
            pullToRefreshListView.setAdapter(adapter);
            initAdapter();
        }
    }

    public void setTopThreeVisible(boolean bool) {
        // Needs the view created first, since topThreeView is null until initView runs.
        topThreeView.setTabsVisible(bool);
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public abstract void initRefreshMode();

    public abstract void initAdapter();

    public void setShowEmpty(boolean showEmpty) {
        this.showEmpty = showEmpty;
    }

    protected void loadIfNeeded() {
        // loaded is set before loadData, so a second call, even during that load, does nothing;
        // nothing here resets it.
        if (!loaded) {
            footerView.showGettingData();
            loaded = true;
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动时恢复图片加载，滚动中暂停
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            Glide.with(getContext()).resumeRequests();
        } else {
            Glide.with(getContext()).pauseRequests();
        }
    }

}
