/*
 * Charm leaderboard with four tabs and an optional area filter. The first tab pages through
 * results with pageCallback, tracking its position in page and emptyText. The other tabs load a
 * single list through tabCallback. The loaded flag is set before each tab request and cleared in
 * both callbacks' mainThreadOnFinish, so tab clicks are ignored while a request is in flight. A
 * sortType of -1 means no area is chosen; any other value switches loadData to the area ranking
 * and hides the top-three header.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.entity.eventbus.RankListEvent;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.rank_list.RichCharmTopThreeView;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;

/**
 * 魅力榜
 */
public class CharmRankFragment extends RankListBaseFragment implements RichCharmTopThreeView.TabClickListener {

	@Override
	public void loadData() {
		emptyView.setVisibility(View.INVISIBLE);
		// isLoading is true only for the first page.
		isLoading = page == 0;
		if (sortType == -1) {
			ApiRequests.getRankListDetail(isLoading, emptyText, page + 1, pageCallback);
		} else {
			ApiRequests.getPidRank(sortType, emptyText, page + 1, 2, pageCallback);
		}
	}

	@Override
	public void initRefreshMode() {
		rankType = 4;
	}

	public void showEmptyOrError() {
		clearList();
		showEmptyTips();
	}

	@Override
	public void onLastItemVisible() {
		// More pages load on scroll only when an area is set or the first tab is active. The other
		// tabs load a single list.
		if (!SelectionState.isUnset(sortType) || listType == 0) {
			loadIfNeeded();
		}
	}

	protected ResultCallback<OnLineRankListBean> pageCallback = new ResultCallback<OnLineRankListBean>() {
		@Override
		public void mainThreadOnFinish() {
			super.mainThreadOnFinish();
			loaded = false;
		}

		@Override
		public void onResult(OnLineRankListBean result) {
			handleResult(result);
		}

		public void handleResult(OnLineRankListBean result) {
			footerView.showNormal();
			if (result.httpRequestHasData()) {
				footerView.showNormal();
				if (result.ranklist == null || result.ranklist.size() == 0) {
					footerView.showNoMoreData();
				} else {
					// Results are appended when no key is held yet, the returned datakey matches
					// the held one, or isDelivered() is true. Example: with page 0 and emptyText
					// "", the list is cleared and filled, page becomes 1, and emptyText takes the
					// returned key "k1". If a later reply returns "k2" instead, the else branch
					// replaces the list and resets page to 1.
					if (TextHelper.isBlank(emptyText) || emptyText.equals(result.datakey) || isDelivered()) {
						if (page == 0) {
							rankList.clear();
						}
						rankList.addAll(result.ranklist);
						if (!isDelivered()) {
							page = page + 1;
						}
					} else {
						rankList.clear();
						rankList.addAll(result.ranklist);
						page = 1;
					}
					// When isDelivered() is true, both the key and the page count stay unchanged.
					if (!isDelivered()) {
						emptyText = result.datakey;
					}
					topThreeView.setData(rankList);
					// On page 1 the whole list changed, so it is invalidated instead of just
					// refreshed.
					if (page == 1) {
						adapter.notifyDataSetInvalidated();
					} else {
						adapter.notifyDataSetChanged();
					}
				}
			} else if (result.getCode() == -7001 || result.getCode() == -7002) {
				showEmptyOrError();
			} else {
				result.toastDetail();
			}
		}

		@Override
		public void mainThreadOnFail() {
			ToastUtils.showNetworkError();
			footerView.showLoadFailed();
		}

	};

	protected ResultCallback<OnLineRankListBean> tabCallback = new ResultCallback<OnLineRankListBean>() {

		@Override
		public void onResult(OnLineRankListBean result) {
			handleResult(result);
		}

		public void handleResult(OnLineRankListBean result) {
			footerView.showNormal();
			if (result.httpRequestHasData()) {
				// An empty reply clears the list and header, but it does not show the empty tips.
				if (result.ranklist != null && result.ranklist.size() != 0) {
					rankList.clear();
					rankList.addAll(result.ranklist);
					topThreeView.setData(rankList);
					adapter.notifyDataSetInvalidated();
				} else {
					clearList();
				}
			} else if (result.getCode() == -7001 || result.getCode() == -7002) {
				showEmptyOrError();
			} else {
				result.toastDetail();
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

	@Override
	public void initAdapter() {
		topThreeView.setOnTabClickListener(this);
		topThreeView.setTabTitles(getResString(R.string.total_list),
		        getResString(R.string.week_list),
		        getResString(R.string.yesterday),
		        getResString(R.string.today));
		// Opens on the first tab when showEmpty is true, and otherwise on the fourth.
		if (showEmpty) {
			topThreeView.clickFirstTab();
		} else {
			topThreeView.clickFourthTab();
		}

	}

	public void reloadByArea() {
		// With no area chosen, the current tab is reloaded. With an area chosen, the paged area
		// ranking restarts from page 0.
		sortType = SelectionState.getInstance().getPrimaryIndex();
		if (sortType == -1) {
			loadByTabType();
		} else {
			resetAndLoad();
		}
		setTopThreeVisible(sortType == -1);
	}

	public void onEventMainThread(RankListEvent event) {
		// Reacts only to events for rankListType 4, which is the rankType set in initRefreshMode,
		// and only to evenType 2.
		if (event.rankListType != 4) {
			return;
		}
		switch (event.evenType) {
		case 2:
			if (!hasMore) {
				reloadByArea();
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// hasMore takes the hidden flag, so the event handler above reloads only while this
		// fragment is shown.
		hasMore = hidden;
		if (!hidden) {
			reloadByArea();
		}
	}

	/**
	 * Resets the paging state (page 0, empty key) before loadData, so the next reply starts a
	 * fresh list.
	 */
	private void resetAndLoad() {
		page = 0;
		emptyText = "";
		clearList();
		loadData();
	}

	private void loadByTabType() {
		if (listType == 1) {
			loadTotalRank();
		} else if (listType == 3 || listType == 4) {
			loadPeriodRank();
		} else {
			resetAndLoad();
		}
	}

	private void showEmptyTips() {
		// The tip wording depends on whether an area filter is set.
		String emptyString = getResString(SelectionState.isUnset(sortType) ? R.string.charm_list_empty_tips : R.string.area_rank_list_empty_tips);
		((YzTextView) emptyView.findViewById(R.id.ytv_empty_tips)).setText(emptyString);
		emptyView.setVisibility(View.VISIBLE);
	}

	public void loadTotalRank() {
		emptyView.setVisibility(View.INVISIBLE);
		clearList();
		loaded = true;
		// The second tab uses the last-week endpoint.
		ApiRequests.getLastWeekOnlineRank(0, true, tabCallback);
	}

	public void loadPeriodRank() {
		emptyView.setVisibility(View.INVISIBLE);
		clearList();
		loaded = true;
		// The fourth tab passes 0 and the third passes -1. Both go through tabCallback.
		if (listType == 4) {
			ApiRequests.getDayRank(0, true, tabCallback);
		} else if (listType == 3) {
			ApiRequests.getDayRank(-1, true, tabCallback);
		}
	}

	private void clearList() {
		rankList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		topThreeView.clearRanks();
	}

	@Override
	public void onFirstTabClick() {
		// Clicks arriving while a request is in flight are dropped, because loaded stays true
		// until the callback finishes.
		if (!loaded) {
			emptyView.setVisibility(View.INVISIBLE);
			clearList();
			loaded = true;
			page = 0;
			emptyText = "";
			listType = 0;
			topThreeView.selectFirstTab();
			loadData();
		}
	}

	@Override
	public void onSecondTabClick() {
		if (!loaded) {
			listType = 1;
			topThreeView.selectSecondTab();
			loadTotalRank();
		}
	}

	@Override
	public void onThirdTabClick() {
		if (!loaded) {
			listType = 3;
			topThreeView.selectThirdTab();
			loadPeriodRank();
		}

	}

	@Override
	public void onFourthTabClick() {
		if (!loaded) {
			listType = 4;
			topThreeView.selectFourthTab();
			loadPeriodRank();
		}
	}

}
