/*
 * A ListView with a pull-down refresh header. The header is measured up front and hidden by a
 * negative top padding equal to its height. Touch moves at the top of the list drive refreshState
 * from DONE through PULL_TO_REFRESH and RELEASE_TO_REFRESH to REFRESHING, and the header padding
 * follows the finger at one third of its travel. Touch handling starts only after
 * setOnRefreshListener, and onRefreshComplete must be called to end a refresh.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ixnetor.community.R;

public class CustomListView extends ListView  implements AbsListView.OnScrollListener
{
	private LayoutInflater inflater;

	private LinearLayout headView;

	/**
	 * Updated by onScroll; a pull can start only while this is 0, meaning the header row is the
	 * first visible item.
	 */
	private int firstVisibleItem;

	private boolean isPulling;

	private boolean needRefresh;

	private ProgressBar progressBar;
	private int refreshState;

	private int headHeight, headWidth;

	private RefreshListener refreshListener;

	private boolean refreshEnabled;

	/**
	 * The y position where the current pull began; each move measures its distance from this
	 * point.
	 */
	private int startY;

	public CustomListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		inflater = LayoutInflater.from(context);
		headView = (LinearLayout) inflater.inflate(R.layout.list_refresh_head, null);
		progressBar = (ProgressBar) headView.findViewById(R.id.pull_to_refresh_progress);
		// The header is not attached yet, so it has to be measured by hand, or its measured height
		// would be 0 and it could not be hidden.
		measureView(headView);
		headHeight = headView.getMeasuredHeight();
		headWidth = headView.getMeasuredWidth();
		// The negative padding equal to the header's height shifts it fully above the list's top.
		headView.setPadding(0, -1 * headHeight, 0, 0);
		headView.invalidate();
		Log.v("size", "width:" + headWidth + " height:" + headHeight);
		// Passing false makes the header row not selectable.
		addHeaderView(headView, null, false);
		setOnScrollListener(this);
		refreshState = REFRESH_DONE;
		refreshEnabled = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		int totalItemCount)
	{
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (refreshEnabled)
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					if (firstVisibleItem == 0 && !isPulling)
					{
						isPulling = true;
						startY = (int) event.getY();
						Log.v("CustomListView", "在down时候记录当前位置");
					}
					break;
				case MotionEvent.ACTION_UP:
					// Releasing during PULL_TO_REFRESH snaps the header back; releasing during
					// RELEASE_TO_REFRESH starts the refresh and calls the listener once.
					if (refreshState != REFRESHING && refreshState != REFRESH_DOING)
					{
						if (refreshState == REFRESH_DONE)
						{
						}
						if (refreshState == PULL_TO_REFRESH)
						{
							refreshState = REFRESH_DONE;
							updateHeaderState();
							Log.v("CustomListView", "由下拉刷新状态，到done状态");
						}
						if (refreshState == RELEASE_TO_REFRESH)
						{
							refreshState = REFRESHING;
							updateHeaderState();
							callRefresh();
							Log.v("CustomListView", "由松开刷新状态，到done状态");
						}
					}
					isPulling = false;
					needRefresh = false;
					break;
				case MotionEvent.ACTION_MOVE:
					int tempY = (int) event.getY();
					if (!isPulling && firstVisibleItem == 0)
					{
						Log.v("CustomListView", "在move时候记录下位置");
						isPulling = true;
						startY = tempY;
					}
					// The blocks run in sequence, so a state set by one block is acted on by the
					// later ones in the same event; for example, DONE with a positive drag becomes
					// PULL_TO_REFRESH and gets its padding in the same move.
					if (refreshState != REFRESHING && isPulling
						&& refreshState != REFRESH_DOING)
					{
						// 可以松开刷新了
						if (refreshState == RELEASE_TO_REFRESH)
						{
							// 往上推了推,移动过程中还没有推出header
							// 可以理解为：从已经完全显示松开手勾，又偷偷的往上移了一下
							setSelection(0);
							// The drag is divided by RATIO with integer division; with headHeight
							// 60, a 150 px drag gives 50, which is under 60.
							if ((tempY - startY) / RATIO < headHeight && (tempY - startY) > 0)
							{
								refreshState = PULL_TO_REFRESH;
								updateHeaderState();
								Log.v("CustomListView", "由松开刷新状态转变到下拉刷新状态");
							}
							// 一下子推到顶了
							else if (tempY - startY <= 0)
							{
								refreshState = REFRESH_DONE;
								updateHeaderState();
								Log.v("CustomListView", "由松开刷新状态转变到done状态");
							}
						}
						// 还没有到达显示松开刷新的时候,刚刚准备要刷新的时候
						if (refreshState == PULL_TO_REFRESH)
						{
							// Pins the list at its top, so the drag moves the header instead of
							// scrolling the rows.
							setSelection(0);
							// 下拉到可以进入RELEASE_TO_REFRESH的状态
							if ((tempY - startY) / RATIO >= headHeight)
							{
								refreshState = RELEASE_TO_REFRESH;
								needRefresh = true;
								updateHeaderState();
								Log.v("CustomListView", "由done或者下拉刷新状态转变到松开刷新");
							}
							// 上推到顶了
							else if (tempY - startY <= 0)
							{
								refreshState = REFRESH_DONE;
								updateHeaderState();
								Log.v("CustomListView", "由DOne或者下拉刷新状态转变到done状态");
							}
						}
						// done状态下
						if (refreshState == REFRESH_DONE && (tempY - startY) > 0)
						{
							refreshState = PULL_TO_REFRESH;
							updateHeaderState();
						}
						// 更新头布局的大小
						if (refreshState == PULL_TO_REFRESH)
						{
							// For example, headHeight 60 and a drag of 150 give padding -60 + 50 =
							// -10, so 10 px of the header are still hidden.
							headView.setPadding(0, -1 * headHeight + (tempY - startY) / RATIO, 0, 0);
						}
						if (refreshState == RELEASE_TO_REFRESH)
						{
							headView.setPadding(0, (tempY - startY) / RATIO - headHeight, 0, 0);
						}
					}
					break;
			}
		return super.onTouchEvent(event);
	}
	//更新刷新的状态
	private void updateHeaderState()
	{
		// PULL_TO_REFRESH and RELEASE_TO_REFRESH leave the padding alone because onTouchEvent sets
		// it from the drag; REFRESHING pins the header fully open, and DONE hides it again.
		switch (refreshState)
		{
			case RELEASE_TO_REFRESH:
				progressBar.setVisibility(View.VISIBLE);
				Log.v("CustomListView", "当前状态，松开刷新");
				break;
			case PULL_TO_REFRESH:
				progressBar.setVisibility(View.VISIBLE);
				if (needRefresh)
				{
					needRefresh = false;
				}
					Log.v("CustomListView", "当前状态，下拉刷新");
				break;
			case REFRESHING:
				headView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				Log.v("CustomListView", "当前状态,正在刷新...");
				break;
			case REFRESH_DONE:
				headView.setPadding(0, -1 * headHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				Log.v("CustomListView", "当前状态，done");
				break;
		}
	}

	public void setOnRefreshListener(RefreshListener refreshListener)
	{
		this.refreshListener = refreshListener;
		// Pull handling in onTouchEvent stays off until a listener is set here.
		refreshEnabled = true;
	}

	public interface RefreshListener
	{
		public void onRefresh();
	}

	private void callRefresh()
	{
		if (refreshListener != null)
		{
			refreshListener.onRefresh();
		}
	}

	/**
	 * Ends a refresh: returns to DONE, hides the header and allows pulling again.
	 */
	public void onRefreshComplete()
	{
		refreshState = REFRESH_DONE;
		updateHeaderState();
	}

	/**
	 * The width spec comes from the layout params against a size of 0. The height is EXACTLY when
	 * a positive height is set; otherwise it is UNSPECIFIED, so the header takes its natural
	 * height.
	 */
	private void measureView(View child)
	{
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null)
		{
			p = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0)
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else
		{
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	// 实际的padding的距离与界面上偏移距离的比例
	private final static int RATIO = 3;

	private final static int RELEASE_TO_REFRESH = 0;

	private final static int PULL_TO_REFRESH = 1;

	private final static int REFRESHING = 2;

	private final static int REFRESH_DONE = 3;
	
	private final static int REFRESH_DOING = 4;

	/**
	 * Accepts only BaseAdapter and passes it straight to ListView.setAdapter.
	 */
	public void setAdapter(BaseAdapter adapter)
	{
		super.setAdapter(adapter);
	}
}
