/*
 * Dialog listing guards for a user, loaded page by page into a translucent list with a footer
 * showing loading, no-more or failure state. initViews builds the list, footer and adapter over
 * dataList and loads the first page, and reaching the last item loads the next. loadNextPage,
 * guarded by loading, calls requestData, which sends currentPage and the uid. The callback appends
 * data and advances currentPage until it reaches the server's total page count. While a touch
 * scroll increases the offset, Glide requests are paused; they resume when scrolling stops or the
 * offset shrinks.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.GuardDataListEntity;
import com.ixnetor.community.ui.view.HomepageFooterView;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.zone.GuardItemView;

import java.util.ArrayList;
import java.util.List;

public class GuardDialogFragment extends DialogFragment implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener
{

	private HomepageFooterView footerView;

	/**
	 * Set by a touch scroll and cleared only at idle, so it stays true through a following fling.
	 * onScroll ignores movement while it is false.
	 */
	private boolean scrolling;
	/**
	 * Previous estimated scroll offset, compared with the new one to decide whether to pause or
	 * resume image loading.
	 */
	private int lastScrollY;
	/**
	 * Set when a page request starts and cleared in mainThreadOnFinish, so last-item events during
	 * a request send no duplicate request.
	 */
	protected boolean loading;
	protected GuardAdapter adapter;
	private HomePagePullTorefreshListView listView;
	private YzTextView emptyTipsView;
	private String uid;
	private List<GuardDataListEntity.DataEntity> dataList = new ArrayList<GuardDataListEntity.DataEntity>();

	public static GuardDialogFragment newInstance( String uid )
	{
		GuardDialogFragment fragment = new GuardDialogFragment();
		Bundle bundle = new Bundle();
		// The uid travels in the arguments bundle. requestData reads it back on each request.
		bundle.putString( "uid", uid );
		fragment.setArguments( bundle );
		return fragment;
	}

	@Override
	public void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setStyle( DialogFragment.STYLE_NORMAL, R.style.style_guiren_activity_dialog );
		setCancelable( true );
	}

	@Nullable
	@Override
	public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
	{
		View view = inflater.inflate( R.layout.zone_guard_protect_dialog, container, false );
		initViews( view );
		return view;
	}

	/**
	 * Zero-based index of the next page to request. It advances only after a successful response.
	 */
	protected int currentPage = 0;
	protected String sourceTag = "";
	private int totalPages = 0;

	private void initViews( View view )
	{
		view.findViewById( R.id.yiv_guiren_dialog_close ).setOnClickListener( this );
		emptyTipsView = ( YzTextView )view.findViewById( R.id.tv_empty_tips );

		listView = ( HomePagePullTorefreshListView )view.findViewById( R.id.plv_rank_list );
		listView.setMode( PullToRefreshBase.Mode.DISABLED );
		listView.setOnLastItemVisibleListener( this );
		listView.setOnScrollListener( this );

		// mutate gives this list its own background drawable, so the alpha of 64 out of 255 (about
		// a quarter) does not change other users of the same resource.
		listView.getBackground().mutate().setAlpha( 64 );
		ListView listView2 = listView.getRefreshableView();
		if( listView2 != null )
		{
			footerView = new HomepageFooterView( getContext() );
			footerView.setGettingDataText( getString( R.string.loading_list_tips ) );
			footerView.setTvNoMoreText( getString( R.string.no_more_tips ) );
			listView2.addFooterView( footerView );
			// A zero cache color hint and a transparent selector keep the translucent background
			// visible while scrolling and on press.
			listView2.setCacheColorHint( 0 );
			listView2.setSelector( R.color.transparent );
			listView2.setVerticalScrollBarEnabled( false );

			// The adapter holds dataList itself, so a later addAll plus notifyDataSetChanged is
			// enough to show new pages.
			adapter = new GuardAdapter( dataList, this );
			listView.setAdapter( adapter );
		}
		loadNextPage();
	}

	private void loadNextPage()
	{
		if( !loading )
		{
			footerView.showLoading();
			loading = true;
			requestData();
		}

	}

	public void requestData()
	{
		if( getArguments() != null )
		{
			uid = getArguments().getString( "uid" );
		}

		// A missing or blank uid falls back to the signed-in user's uid.
		if( TextHelper.isBlank( uid ) )
		{
			uid = UserSession.getCurrentUid();
		}
		ApiRequests.getGuardList( currentPage, uid, dataCallback );
	}

	protected MainThreadCallback< GuardDataListEntity> dataCallback = new MainThreadCallback< GuardDataListEntity>()
	{
		@Override
        public void mainThreadOnSuccess( GuardDataListEntity result )
		{
			handleResult( result );
		}

		public void handleResult( GuardDataListEntity result )
		{
			footerView.hideLoading();
			if( result.httpRequestSuccess() )
			{
				totalPages = result.getTotalpage();
				// With totalpage 3, for example, responses for pages 0, 1 and 2 raise currentPage
				// to 3. The next response finds 3 < 3 false and shows no more.
				if( currentPage < totalPages )
				{
					currentPage++;
					emptyTipsView.setVisibility( View.INVISIBLE );
					footerView.hideLoading();
					// An empty page still advances currentPage but adds no rows.
					if( result.getData() == null || result.getData().size() == 0 )
					{
						footerView.showNoMore();
					}
					else
					{
						dataList.addAll( result.getData() );
						if( adapter == null )
						{
							adapter = new GuardAdapter( dataList, GuardDialogFragment.this );
							listView.setAdapter( adapter );
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}
				}
				else
				{
					footerView.showNoMore();
				}
			}
			else if( -7001 == result.getCode() )
			{
				// Code -7001 shows the empty tip and leaves the list untouched.
				emptyTipsView.setVisibility( View.VISIBLE );

			}
			else
			{
				result.toastDetail();
			}
		}

		@Override
		public void mainThreadOnFail()
		{
			ToastUtils.showNetworkError();
			footerView.showFailed();
		}

		@Override
		public void mainThreadOnFinish()
		{
			super.mainThreadOnFinish();
			// Runs after both success and failure, re-enabling loadNextPage.
			loading = false;
		}

	};

	@Override
	public void onLastItemVisible()
	{
		loadNextPage();
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{
		if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE )
		{
			scrolling = false;
			Glide.with( getContext() ).resumeRequests();

		}

		else if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL )
		{ // 是当用户由于触摸屏幕而引起滑动时
			scrolling = true;
		}
	}

	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{

		if( scrolling )
		{
			int scrollY = 0;
			View c = view.getChildAt( 0 );
			if( c != null )
			{
				int firstVisiblePosition = view.getFirstVisiblePosition();
				// Approximates the offset assuming uniform row height. For example, first visible
				// position 2, row height 100 and top -30 give 30 + 200 = 230.
				scrollY = -c.getTop() + firstVisiblePosition * c.getHeight();
			}

			if( scrollY < lastScrollY )
			{ // 上滑
				Glide.with( getContext() ).resumeRequests();
			}
			else
			{
				// An equal or growing offset pauses loading, so images wait until the list goes
				// idle or the offset shrinks again.
				Glide.with( getContext() ).pauseRequests();
			}
			lastScrollY = scrollY;
		}
	}

	@Override
	public void onClick( View v )
	{
		dismiss();
	}

	public class GuardAdapter extends BaseAdapter
	{

		private List<GuardDataListEntity.DataEntity> items;

		private DialogFragment host;

		public GuardAdapter( List<GuardDataListEntity.DataEntity> objects, DialogFragment host )
		{
			this.items = objects;
			this.host = host;

		}

		@Override
		public int getCount()
		{
			// A null list reports no rows instead of failing.
			return items == null ? 0 : items.size();

		}

		@Override
		public Object getItem(
		int position )
		{
			return items == null ? null : items.get( position );
		}

		@Override
		public long getItemId(
		int position )
		{
			return position;
		}

		@Override
		public View getView(
		final int position,
		View convertView,
		ViewGroup parent )
		{

			GuardItemView item;
			// Recycled rows are reused as GuardItemView. The cast relies on this adapter producing
			// only that view type.
			if( convertView == null )
			{
				item = new GuardItemView( host.getContext(), host );
			}
			else
			{
				item = ( ( GuardItemView )convertView );
			}
			// Each row is rebound with its item and position, because a recycled view still holds
			// the previous row's data.
			item.bindData( items.get( position ), position );
			return item;
		}

	}

}
