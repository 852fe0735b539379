/*
 * Shows a dialog that lists a user's rank entries and fetches more pages from the server as the
 * list reaches its end. Creating the view builds the list with a top-three header and a status
 * footer, then requests the first page. onLastItemVisible asks for each later page, and the
 * loading flag allows only one request at a time: it is set before a request and cleared in the
 * callback's finish step. Results are merged into the shared rankList, which the header view and
 * the adapter both read. Scroll callbacks pause image loading while the scroll offset grows and
 * resume it when the offset shrinks or scrolling stops.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.ui.view.HomepageFooterView;
import com.ixnetor.community.ui.adapter.RankListAdapter;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.YzTextView;
import com.ixnetor.community.ui.view.rank_list.GuirenRankTop3View;

import java.util.ArrayList;
import java.util.List;

public class GuirenDialogFragment extends android.support.v4.app.DialogFragment
		implements View.OnClickListener, AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener
{
	private String uid;
	private HomePagePullTorefreshListView listView;
	private GuirenRankTop3View top3View;
	/**
	 * True from the moment a page request is issued until the callback's finish step; loadNextPage
	 * does nothing while it is set.
	 */
	protected boolean loading;
	private HomepageFooterView footerView;
	/**
	 * Number of pages merged so far. Each request asks for page + 1, so the first call fetches
	 * page 1.
	 */
	protected int page;
	private List<RankListEntity> rankList = new ArrayList<>();
	private boolean isScrolling;
	private int lastScrollY;
	private YzTextView emptyTipsView;
	protected RankListAdapter adapter;
	
	/**
	 * Key of the data set the current pages belong to, empty until the first response. A response
	 * with a different key replaces the list instead of extending it.
	 */
	protected String dataKey = "";
	
	protected MainThreadCallback<OnLineRankListBean> rankCallback = new MainThreadCallback<OnLineRankListBean>() {
		@Override
		public void mainThreadOnSuccess(OnLineRankListBean bean)
		{
			handleRankResult(bean);
		}
		
		
		public void handleRankResult(OnLineRankListBean bean)
		{
			footerView.showNormal();
			if ( bean.httpRequestHasData() )
			{
				emptyTipsView.setVisibility(View.INVISIBLE);
				footerView.showNormal();
				if ( bean.ranklist == null || bean.ranklist.size() == 0 )
				{
					// An empty page marks the end of the list and leaves rankList and page
					// unchanged.
					footerView.showNoMore();
				}
				else
				{
					// A blank key (first load) or a matching key extends the current set. For
					// example, an empty key with a response key k1 appends and moves page from 0
					// to 1, and a later k1 moves it to 2. A different key, say k2, drops the old
					// entries and restarts at page 1.
					if ( TextHelper.isBlank(dataKey) || dataKey.equals(bean.datakey) )
					{
						page++;
						rankList.addAll(bean.ranklist);
					}
					else
					{
						rankList.clear();
						rankList.addAll(bean.ranklist);
						page = 1;
					}
					dataKey = bean.datakey;
					// The header always receives the whole list, but this callback creates or
					// refreshes the adapter only once there are at least four entries.
					top3View.setData(rankList);
					if(rankList.size()>=4){
						if ( adapter == null )
						{
							adapter = new RankListAdapter<RankListEntity>(getContext(), rankList, GuirenDialogFragment.this);
							listView.setAdapter(adapter);
						}
						else
						{
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
			else
			{
				// A result code of -7002 shows the empty tips instead of a toast; any other
				// failure code shows the server's detail message.
				if(bean.getCode()==-7002){
					emptyTipsView.setVisibility(View.VISIBLE);
				}else{
					bean.toastDetail();
				}
			}
		}
		
		@Override
		public void mainThreadOnFail()
		{
			ToastUtils.showNetworkError();
			// loading is cleared in mainThreadOnFinish, so a later onLastItemVisible can retry the
			// failed page.
			footerView.showLoadFailed();
		}
		
		@Override
		public void mainThreadOnFinish()
		{
			super.mainThreadOnFinish();
			loading = false;
		}
	};
	
	
	/**
	 * uid is kept in the arguments bundle, which the fragment manager restores when it recreates
	 * the fragment.
	 */
	public static GuirenDialogFragment newInstance(String uid)
	{
		GuirenDialogFragment fragment = new GuirenDialogFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.style_guiren_activity_dialog);
		setCancelable(true);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_rank_list_dialog, container, false);
		initViews(view);
		return view;
	}
	
	
	private void initViews(View view)
	{
		view.findViewById(R.id.yiv_guiren_dialog_close).setOnClickListener(this);
		emptyTipsView = (YzTextView)view.findViewById(R.id.tv_empty_tips);
		listView = (HomePagePullTorefreshListView)view.findViewById(R.id.plv_rank_list);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnLastItemVisibleListener(this);
		listView.setOnScrollListener(this);
		// mutate gives this view its own drawable state, so the alpha of 64 out of 255 does not
		// reach other views sharing the same background.
		listView.getBackground().mutate().setAlpha(64);
		ListView refreshableView = listView.getRefreshableView();
		if(refreshableView!=null){
			footerView = new HomepageFooterView(getContext());
			footerView.setGettingDataText(getString(R.string.loading_list_tips));
			footerView.setTvNoMoreText(getString(R.string.no_more_tips));
			refreshableView.addFooterView(footerView);
			refreshableView.setCacheColorHint(0);
			refreshableView.setSelector(R.color.transparent);
			refreshableView.setVerticalScrollBarEnabled(false);
			top3View = new GuirenRankTop3View(getContext(), this);
			refreshableView.addHeaderView(top3View);
			adapter = new RankListAdapter<RankListEntity>(getContext(), rankList, this);
			listView.setAdapter(adapter);
		}
		
		// Requests the first page as soon as the views exist; footerView must already be set,
		// because loadNextPage uses it.
		loadNextPage();
	}
	
	private void loadNextPage(){
		if(!loading){
			footerView.showGettingData();
			loading = true;
			requestRankList();
		}
	}
	
	/**
	 * 请求排行榜数据
	 */
	public void requestRankList()
	{
		// uid is read again on every request. A missing or blank argument falls back to the
		// logged-in user's uid.
		if(getArguments()!=null){
			uid = getArguments().getString("uid");
		}
		if(TextHelper.isBlank(uid)){
			uid = UserSession.getCurrentUid();
		}
		ApiRequests.getRankByUser(uid, page+1, rankCallback);
	}
	
	
	@Override
	public void onLastItemVisible()
	{
		loadNextPage();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Only a touch scroll sets isScrolling, and a fling keeps the value the touch left. Idle
		// clears the flag and resumes any paused image loads.
		if (scrollState == SCROLL_STATE_IDLE)
		{
			isScrolling = false;
			Glide.with(getContext()).resumeRequests();
		}
		else if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
		{
			isScrolling = true;
		}
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (isScrolling)
		{
			int scrollY = 0;
			View c = view.getChildAt(0);
			if (c != null)
			{
				int top = c.getTop();
				int firstVisiblePosition = view.getFirstVisiblePosition();
				// Estimates the offset by assuming every row has the first visible child's height:
				// position 3, height 100 and top -40 give 340.
				scrollY = -top + firstVisiblePosition * c.getHeight();
			}
			// Which Glide call runs depends on the direction against the previous offset.
			// lastScrollY only updates during a touch scroll.
			if (scrollY < lastScrollY)
			{
				//向下
				Glide.with(getContext()).resumeRequests();
			}
			else
			{
				Glide.with(getContext()).pauseRequests();
			}
			lastScrollY = scrollY;
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		dismiss();
	}
}
