/*
 * Shows a family leaderboard with a header view for the top entry and a list below, toggling
 * between this week's and last week's board. setupViews builds the header and the adapter around
 * the shared rankList, then loadRankList requests data with the sort parameter derived from
 * sortFlag. rankCallback replaces rankList, binds entry 0 to the header and refreshes the adapter,
 * or shows the empty layout. Tab callbacks flip sortFlag, clear the list and reload. The loading
 * flag, set per request and cleared when the callback finishes, blocks tab switches during a
 * request.
 */
package com.ixnetor.community.ui.fragment;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.ResultCallback;
import com.ixnetor.community.base.BaseFragment;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.entity.FamilyRankListBean;
import com.ixnetor.community.helper.SelectionState;
import com.ixnetor.community.ui.adapter.RankListAdapter5;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.rank_list.FamilyListTop1View;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 家族 排行榜
 */
@EFragment( R.layout.fragment_family_rank_list )
public class FamilyRankFragment extends BaseFragment implements FamilyListTop1View.OnTabClickListener
{
	@ViewById
	HomePagePullTorefreshListView listView;
	@ViewById
	View emptyLayout;
	@ViewById
	YzTextView emptyTipsView;
	private RankListAdapter5 adapter;
	private FamilyListTop1View topView;
	private boolean loading;

	/**
	 * Shared with the adapter by reference, so it is mutated in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	private List< FamilyRankListBean.RanklistEntity > rankList = new ArrayList< FamilyRankListBean.RanklistEntity >();
	private boolean sortFlag = true; // true：0：本周榜 false :1：上周榜

	@AfterViews
	void setupViews()
	{
		topView = new FamilyListTop1View( getContext() );
		topView.setOnTabClickListener( this );
		// Pull-to-refresh is off. Reloads come only from tab switches and from the fragment being
		// shown again.
		listView.setMode( PullToRefreshBase.Mode.DISABLED );

		// Header and adapter are attached only when the inner ListView exists. Otherwise
		// rankCallback creates the adapter when the first data arrives.
		if( listView.getRefreshableView() != null )
		{
			listView.getRefreshableView().addHeaderView( topView );
			adapter = new RankListAdapter5( getContext(), rankList );
			listView.setAdapter( adapter );
		}

		emptyTipsView.setText( R.string.none_crunchies );

		setEmptyVisible( false );
		loadRankList();

	}

	private void loadRankList()
	{
		loading = true;
		ApiRequests.getFamilyRank( getSortParam( sortFlag ), /* 0 本周榜；1 上周榜 */
				true, rankCallback );
	}

	private void setEmptyVisible( boolean visible )
	{
		// INVISIBLE keeps the empty layout's space reserved instead of collapsing it.
		emptyLayout.setVisibility( visible ? View.VISIBLE : View.INVISIBLE );
	}

	@Override
	public void onHiddenChanged( boolean hidden )
	{
		super.onHiddenChanged( hidden );
		// Each time the fragment becomes visible, the board selected by the current sortFlag is
		// fetched again.
		if( !hidden )
		{
			setEmptyVisible( false );
			loadRankList();
		}
	}

	private ResultCallback< FamilyRankListBean> rankCallback = new ResultCallback< FamilyRankListBean>()
	{
		@Override
        public void onResult( FamilyRankListBean jsonResult )
		{

			if( jsonResult.httpRequestHasData() )
			{
				if( ListUtils.isNotEmpty( jsonResult.ranklist ) )
				{
					rankList.clear();
					rankList.addAll( jsonResult.ranklist );
					// The list was just checked as non-empty, so index 0 exists.
					topView.bindData( rankList.get( 0 ), 0 );
					// Records the board just shown: "0" for this week, "1" for last week.
					SelectionState.getInstance().setLabel( getSortParam( sortFlag ) );
					if( adapter == null )
					{
						adapter = new RankListAdapter5( getContext(), rankList );
						listView.setAdapter( adapter );
					}
					else
					{
						adapter.notifyDataSetChanged();
					}
					setEmptyVisible( false );
				}
				else
				{
					setEmptyVisible( true );
				}
			}
			else
			{
				jsonResult.toastDetail();
			}

		}

		@Override
		public void mainThreadOnFail()
		{
			ToastUtils.showNetworkError();
		}

		@Override
		public void mainThreadOnFinish()
		{
			super.mainThreadOnFinish();
			loading = false;
		}

	};

	private String getSortParam( boolean flag )
	{
		// After onLastWeekSelected, for example, sortFlag is false and requests send "1".
		return flag ? "0" : "1";
	}

	// TabClick Callback
	@Override
	public void onLastWeekSelected()
	{
		// Ignoring taps while a request is in flight keeps a late response from filling the list
		// under the other tab.
		if( loading )
		{
			return;
		}
		topView.selectLastWeek();
		sortFlag = false;
		resetList();
		loadRankList();

	}

	@Override
	public void onThisWeekSelected()
	{
		if( loading )
		{
			return;
		}
		topView.selectThisWeek();
		sortFlag = true;
		resetList();
		loadRankList();

	}

	private void resetList()
	{
		rankList.clear();
		setEmptyVisible( false );
		if( adapter != null )
		{
			adapter.notifyDataSetChanged();
		}
		topView.clearData();
	}
}
