/*
 * Paged fan leaderboard built on RankListBaseFragment, whose page counter, rankList, adapter,
 * footer and top-three view it drives. loadData requests one page, choosing type 1 or 0 from
 * isRefreshing. rankCallback appends the results, advances page and refreshes the top-three view
 * and the list. The first two tabs reset the page and reload with a different isRefreshing value.
 * The loaded flag, set on request and cleared when the callback finishes, drops tab clicks during
 * a request.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;

import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.util.Logger;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.ui.adapter.PopularityRankAdapter;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.rank_list.RichCharmTopThreeView;

@Deprecated
public class FansRankFragment extends RankListBaseFragment implements RichCharmTopThreeView.TabClickListener
{

	@Override
	public void loadData()
	{

		emptyView.setVisibility( View.INVISIBLE );
		loaded = true;

		// isLoading is true only for the first page. For example, page 0 sends page number 1 with
		// isLoading true, and later pages send false.
		isLoading = page == 0;
		if( isRefreshing == true )
		{
			// Page numbers sent to the server are one-based, while page counts from zero.
			ApiRequests.getLastWeekRankPaged( isLoading, 1, page + 1, rankCallback );
		}
		else
		{
			ApiRequests.getLastWeekRankPaged( isLoading, 0, page + 1, rankCallback );
		}

	}

	@Override
	public void initRefreshMode()
	{
		rankType = 6;
	}

	protected ResultCallback< OnLineRankListBean> rankCallback = new ResultCallback< OnLineRankListBean>()
	{
		@Override
        public void onResult( OnLineRankListBean jsonResult )
		{

			footerView.hideLoading();
			if( jsonResult.httpRequestHasData() )
			{
				// An empty or missing list marks the end of the data instead of clearing what is
				// already shown.
				if( jsonResult.ranklist == null || jsonResult.ranklist.size() == 0 )
				{
					footerView.showNoMore();
				}
				else
				{
					// The first page replaces the list and later pages append.
					if( page == 0 )
					{
						rankList.clear();
					}
					rankList.addAll( jsonResult.ranklist );
					// page advances unless isDelivered() reports true, so the next request asks
					// for the following page.
					if( !isDelivered() )
					{
						page++;
					}

					topThreeView.setData( rankList );

					if( adapter == null )
					{
						adapter = new PopularityRankAdapter<>( getContext(), rankList );
						pullToRefreshListView.setAdapter( adapter );
					}
					else if( page == 1 )
					{
						// After the first page, page has just become 1, so the whole list is
						// invalidated instead of only notified of a change.
						adapter.notifyDataSetInvalidated();
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
				}

			}
			else if( jsonResult.getCode() == -7001 || jsonResult.getCode() == -7002 )
			{
				// Codes -7001 and -7002 clear the board and show a fixed empty-week tip instead of
				// a toast.
				clearRankList();
				YzTextView tips = ( YzTextView )emptyView.findViewById( R.id.ytv_empty_tips );
				tips.setText( getResString( R.string.fans_week_list_empty_tips ) );
				emptyView.setVisibility( View.VISIBLE );
			}
			else
			{
				jsonResult.toastDetail();
			}

		}

		@Override
		public void mainThreadOnFail()
		{
			footerView.showFailed();
			ToastUtils.showNetworkError();
		}

		@Override
		public void mainThreadOnFinish()
		{
			super.mainThreadOnFinish();
			loaded = false;
		}

	};

	@Override
	public void initAdapter()
	{
		topThreeView.setOnTabClickListener( this );

		String totalList = getResString( R.string.total_list );
		String weekList = getResString( R.string.week_list );
		String yesterday = getResString( R.string.yesterday );
		String today = getResString( R.string.today );
		topThreeView.setTabTitles( totalList, weekList, yesterday, today );
	}

	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		Logger.logDebug( "RichRankFragmentonHdde" + hidden );
	}

	private void clearRankList()
	{
		rankList.clear();
		if( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
		topThreeView.clearRanks();
	}

	// TabClick callbacks
	@Override
	public void onFirstTabClick()
	{
		// loaded stays true from loadData until mainThreadOnFinish, so tab taps are ignored during
		// a request.
		if( loaded )
		{
			return;
		}
		clearRankList();
		topThreeView.selectFirstTab();
		page = 0;
		isRefreshing = false;
		loadData();
	}

	@Override
	public void onSecondTabClick()
	{
		if( loaded )
		{
			return;
		}
		clearRankList();
		topThreeView.selectSecondTab();
		page = 0;
		isRefreshing = true;
		loadData();
	}

	@Override
	public void onThirdTabClick()
	{

	}

	@Override
	public void onFourthTabClick()
	{

	}

	@Override
	public void onLastItemVisible()
	{

	}

}
