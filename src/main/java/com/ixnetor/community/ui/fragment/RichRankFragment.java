/*
 * Rich-list ranking screen whose four tabs share one rankList with the top-three view and the
 * adapter. The first tab pages through the total rank using loadData and rankCallback, tracking
 * page and the server data key held in emptyText. The second tab loads a week list and the third
 * and fourth tabs load day lists, each in a single response through areaRankCallback.
 * loadRichRank, loadAreaRank and onFirstTabClick set loaded, both callbacks clear it in
 * mainThreadOnFinish, and every tab handler returns early while it is set. When SelectionState
 * holds a secondary index, requests go to getPidRank instead and setTopThreeVisible receives
 * false.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.entity.eventbus.RankListEvent;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.rank_list.RichCharmTopThreeView;

/**
 * 富豪榜
 */
public class RichRankFragment extends RankListBaseFragment implements RichCharmTopThreeView.TabClickListener {

    @Override
    public void loadData() {
        emptyView.setVisibility(View.INVISIBLE);
        // page counts the pages already loaded, so the request asks for page + 1. After the first
        // response page is 1, so the next call asks for page 2. emptyText carries the data key
        // from the previous response.
        isFirstPage = page == 0;
        if (SelectionState.isUnset(sortType)) {
            ApiRequests.getOnlineRankPage(isFirstPage, emptyText, page + 1, rankCallback);
        } else {
            ApiRequests.getPidRank(sortType, emptyText, page + 1, 1, rankCallback);
        }
    }

    @Override
    public void initRefreshMode() {
        // onEventMainThread accepts only events whose rankListType is this same value, 5.
        rankType = 5;
    }

    public void resetListState() {
        clearRankList();
        showEmptyTips();
    }

    @Override
    public void onLastItemVisible() {
        // Reaching the end loads more only for the selection-driven rank or the first tab. The
        // week and day lists arrive in one response.
        if (!SelectionState.isUnset(sortType) || listType == 0) {
            loadIfNeeded();
        }
    }

    @Override
    public void initAdapter() {
        topThreeView.setOnTabClickListener(this);
        topThreeView.setTabTitles(getResString(R.string.total_list), getResString(R.string.week_list), getResString(R.string.yesterday), getResString(R.string.today));
        if (showEmpty)
            topThreeView.clickFirstTab();
        else
            topThreeView.clickFourthTab();
    }

    /**
     * Re-reads the secondary index from SelectionState. When it is unset, loadByType reloads the
     * current tab; otherwise resetToTotalRank restarts paging for getPidRank.
     */
    public void reloadRankType() {
        sortType = SelectionState.getInstance().getSecondaryIndex();
        if (SelectionState.isUnset(sortType)) {
            loadByType();
        } else {
            resetToTotalRank();
        }
        setTopThreeVisible(SelectionState.isUnset(sortType));
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // hasMore mirrors the hidden state here, and onEventMainThread reads it so that it reloads
        // only while the fragment is visible.
        hasMore = hidden;
        if (!hidden) {
            reloadRankType();
        }
    }


    private void resetToTotalRank() {
        page = 0;
        emptyText = "";
        clearRankList();
        loadIfNeeded();
    }


    /**
     * listType 0 and any value not handled above fall through to the paged total rank.
     */
    private void loadByType() {
        if (listType == 1) {
            loadRichRank();
        } else if (listType == 3 || listType == 4) {
            loadAreaRank();
        } else {
            resetToTotalRank();
        }
    }

    /**
     * Recomputed on each loadData call and sent as the first argument of getOnlineRankPage.
     */
    private boolean isFirstPage;

    protected ResultCallback<OnLineRankListBean> rankCallback = new ResultCallback<OnLineRankListBean>() {
        @Override
        public void onResult(OnLineRankListBean result) {
            footerView.showNormal();
            if (result.httpRequestHasData()) {
                footerView.showNormal();
                // An empty page ends paging; rankList, page and the stored key stay as they were.
                if (result.ranklist == null || result.ranklist.size() == 0) {
                    footerView.showNoMore();
                } else {
                    // Rows are appended when there is no stored key yet, when the key matches, or
                    // when isDelivered() is true. A different key means the stored pages no longer
                    // match, so the list restarts from this response with page 1. Example: at page
                    // 0 with an empty key, the list is cleared and filled, page becomes 1 and key
                    // K1 is stored. A later response keyed K1 appends and sets page 2, while one
                    // keyed K2 replaces the list and sets page back to 1.
                    if (TextHelper.isBlank(emptyText) || emptyText.equals(result.datakey) || isDelivered()) {
                        if (page == 0) {
                            rankList.clear();
                        }
                        rankList.addAll(result.ranklist);
                        if (!isDelivered()) {
                            page++;
                        }
                    } else {
                        rankList.clear();
                        rankList.addAll(result.ranklist);
                        page = 1;
                    }
                    // While isDelivered() is true, neither page nor the stored key advances.
                    if (!isDelivered()) {
                        emptyText = result.datakey;
                    }
                    topThreeView.setData(rankList);
                    // notifyDataSetInvalidated is used when the list holds exactly the first page,
                    // and notifyDataSetChanged when pages are appended.
                    if (page == 1) {
                        adapter.notifyDataSetInvalidated();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Codes -7001 and -7002 clear the list and show the empty tips instead of a toast.
                if (result.getCode() == -7001 || result.getCode() == -7002) {
                    resetListState();
                } else {
                    result.toastDetail();
                }
            }
        }

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish() {
            super.mainThreadOnFinish();
            // Clearing loaded re-enables the tab handlers.
            loaded = false;
        }
    };


    /**
     * Handles the week and day lists, which replace rankList as a whole with no page or key. An
     * empty result clears the list and the top three without showing the empty tips.
     */
    protected ResultCallback<OnLineRankListBean> areaRankCallback = new ResultCallback<OnLineRankListBean>() {
        @Override
        public void onResult(OnLineRankListBean result) {
            footerView.showNormal();
            if (result.httpRequestHasData()) {
                if (result.ranklist == null || result.ranklist.size() == 0) {
                    clearRankList();
                } else {
                    rankList.clear();
                    rankList.addAll(result.ranklist);
                    topThreeView.setData(rankList);
                    adapter.notifyDataSetInvalidated();
                }
            } else {
                if (result.getCode() == -7001 || result.getCode() == -7002) {
                    resetListState();
                } else {
                    result.toastDetail();
                }
            }
        }

        @Override
        public void mainThreadOnFail() {
            footerView.showLoadFailed();
            ToastUtils.showNetworkError();
        }

        @Override
        public void mainThreadOnFinish() {
            super.mainThreadOnFinish();
            loaded = false;
        }
    };


    private void showEmptyTips() {
        // Uses the same SelectionState check as loadData to choose between the rich-list and
        // area-rank messages.
        String emptyTips = SelectionState.isUnset(sortType) ? getResString(R.string.rich_list_empty_tips) : getResString(R.string.area_rank_list_empty_tips);
        ((YzTextView) emptyView.findViewById(R.id.ytv_empty_tips)).setText(emptyTips);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Only events of rank type 5 with evenType 2 take effect, and only while the fragment is
     * visible.
     */
    public void onEventMainThread(RankListEvent event) {
        if (event.rankListType == 5) {
            switch (event.evenType) {
                case 2:
                    if (!hasMore) {
                        reloadRankType();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Empties the shared list, notifies the adapter only if one exists, and clears the top-three
     * view so both displays agree.
     */
    private void clearRankList() {
        rankList.clear();
        if (adapter != null) adapter.notifyDataSetChanged();
        topThreeView.clearRanks();
    }

    public void loadRichRank() {
        emptyView.setVisibility(View.INVISIBLE);
        clearRankList();
        // Setting loaded before the request makes tab clicks ignored until areaRankCallback
        // finishes.
        loaded = true;

        ApiRequests.getLastWeekRank(true, 0, 1, areaRankCallback);
    }

    public void loadAreaRank() {
        emptyView.setVisibility(View.INVISIBLE);
        clearRankList();
        loaded = true;

        //昨天和今天的都调用该接口
        if (listType == 4) {//当日
            ApiRequests.getDayOnlineRank(0, true, areaRankCallback);
        } else if (listType == 3) {//昨日
            ApiRequests.getDayOnlineRank(-1, true, areaRankCallback);
        }
    }

    @Override
    public void onFirstTabClick() {
        if (loaded) return;
        // Resets page and the stored key so that loadData fetches a fresh first page with no key
        // to match.
        clearRankList();

        page = 0;
        emptyText = "";
        loaded = true;
        listType = 0;
        topThreeView.selectFirstTab();
        loadData();
    }

    @Override
    public void onSecondTabClick() {
        if (loaded) return;

        // Unlike the first tab, the week and day tabs leave clearing the list to loadRichRank and
        // loadAreaRank.
        listType = 1;
        topThreeView.selectSecondTab();
        loadRichRank();
    }

    @Override
    public void onThirdTabClick() {
        if (loaded) return;

        listType = 3;
        topThreeView.selectThirdTab();
        loadAreaRank();
    }

    @Override
    public void onFourthTabClick() {
        if (loaded) return;

        listType = 4;
        topThreeView.selectFourthTab();
        loadAreaRank();
    }


}
