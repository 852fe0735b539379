/*
 * Looks up people to add as friends. Typing in the search field schedules a search 600 ms after
 * the last edit, and the results load page by page into a list whose footer shows loading, failed
 * and no-more states. Each request goes through the SearchRequester given to setGoSearchAddFriend,
 * and the reply comes back through searchCallback, which merges the page into friendList and
 * advances pageIndex. Both sides share the searchIdle flag, so only one request is outstanding at
 * a time. Scrolling to the last row asks for the next page with the same keyword, and a touch
 * outside the focused input hides the keyboard.
 */
package com.ixnetor.community.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.net.HttpCallback;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.SearchAddFriendListBean;
import com.ixnetor.community.ui.adapter.SearchAddFriendAdapter;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.ui.view.keyboardswitch.KeyboardUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * function:搜索添加好友的View
 */

public class SearchAddFriendView extends LinearLayout implements AbsListView.OnScrollListener, PullToRefreshBase.OnLastItemVisibleListener
{
    private EditText                           searchInput;
    private ListView                           listView;
    private SearchAddFriendPullToRefreshListView pullToRefreshListView;
    /**
     * Backing list for the adapter. It is cleared when a first page arrives and grows as later
     * pages are merged in.
     */
    private List<SearchAddFriendListBean.DataBean> friendList          = new ArrayList<>();
    private SearchAddFriendAdapter<SearchAddFriendListBean.DataBean> adapter       = null;
    private String                      keyword;
    /**
     * Zero-based number of the next page to request. A forced search resets it to 0, and it rises
     * only after a page that returned rows.
     */
    private int                         pageIndex;
    private int countryCode;
    private SearchRequester searchListener;
    private Context context;
    /**
     * The debounced search waiting on handler, kept so the next keystroke can cancel it.
     */
    private Runnable pendingSearch = null;
    private YzTextView hintView;
    /**
     * True while no request is outstanding. searchFriends clears it before sending and the
     * callback sets it again, so overlapping searches are dropped rather than queued.
     */
    private boolean searchIdle;
    private String nonEntityHint;
    private Handler handler;
    private HomepageFooterView footerView;

    /**
     * 搜索请求
     */
    public interface SearchRequester
    {
        /**
         * If httpCallback is never invoked, searchIdle stays false and every later searchFriends
         * call is ignored.
         */
        void requestSearch(String keyword, int pageIndex, int countryCode, HttpCallback httpCallback);
    }

    /**
     * 搜索回调
     */
    private MainThreadCallback searchCallback = new MainThreadCallback()
    {
        @Override
        public void mainThreadOnSuccess(Object o)
        {
            handleResult((SearchAddFriendListBean) o);
        }

        @Override
        public void mainThreadOnFail()
        {
            ToastUtils.showNetworkError();
            // The list is left as it was and pageIndex is unchanged, so the next attempt asks for
            // the same page.
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish()
        {
            searchIdle = true;
        }

        public void handleResult(SearchAddFriendListBean data)
        {
            footerView.hideLoading();
            searchIdle = true;
            if (data.httpRequestHasData())
            {
                if (pageIndex == 0)
                {
                    // A first page replaces earlier results, so the list is cleared before the
                    // emptiness check; an empty first page therefore leaves the list empty.
                    friendList.clear();
                }
                if (data.getData() == null || data.getData().size() == 0)
                {
                    // An empty page after the first means the results have run out. On the first
                    // page it means nothing matched, so the hint is shown and focus returns to the
                    // input.
                    if (pageIndex != 0)
                    {
                        footerView.showNoMore();
                    }
                    if (pageIndex == 0)
                    {
                        showNonEntityHint();
                        focusSearchInput();
                    }
                    adapter.setItems(friendList);
                }
                else
                {
                    // Appends the page and re-reads the list through a LinkedHashSet, which drops
                    // rows equal (by the bean's equals and hashCode) to ones already listed and
                    // keeps first-seen order. For example, list [A,B] plus page [B,C] becomes
                    // [A,B,C], and pageIndex goes from 1 to 2.
                    Set<SearchAddFriendListBean.DataBean> set = new LinkedHashSet();
                    friendList.addAll(data.getData());
                    set.addAll(friendList);
                    friendList.clear();
                    friendList.addAll(set);
                    adapter.setItems(friendList);
                    pageIndex++;
                }
            }
            else
            {
                // The reply carried no usable data, so its detail is toasted and the list and
                // pageIndex stay unchanged.
                data.toastDetail();
            }
        }
    };

    private void focusSearchInput()
    {
        // Enabling focus in touch mode first lets requestFocus succeed while the user is touching
        // the screen.
        searchInput.setFocusableInTouchMode(true);
        searchInput.requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs on every window focus change, whether focus is gained or lost.
        requestFocusDelayed();
    }

    private void requestFocusDelayed()
    {
        // Each call posts a fresh runnable on a new Handler, so several focus changes queue
        // several focus-and-keyboard requests 400 ms later.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                searchInput.requestFocus();
                UiUtils.showSoftInput(searchInput);
            }
        }, 400);
    }

    /**
     * 点击取消关闭
     * @param clickListener
     */
    public void setOnFinishClick(View.OnClickListener clickListener)
    {
        // 取消
        findViewById(R.id.btn_cancel_search).setOnClickListener(clickListener);
        // The no-match hint shares this listener. Its tag is 0 here and becomes 1 whenever
        // showNonEntityHint runs.
        hintView.setOnClickListener(clickListener);
        hintView.setTag(0);
    }

    public void setGoSearchAddFriend(SearchRequester listener)
    {
        this.searchListener = listener;
    }

    public SearchAddFriendView(Context context)
    {
        super(context);
        this.context = context;
        initState();
        initViews();
    }

    public SearchAddFriendView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initState();
        initViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if(ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Assumes the context is an Activity, or the cast fails. The event always goes on to
            // super afterward, so hiding the keyboard does not swallow the touch.
            View view = ((Activity)getContext()).getCurrentFocus();
            if(isTouchOutside(view, ev))
                KeyboardUtil.hideKeyboard(searchInput);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 触摸事件时，点击的是否是输入控件外
     */
    private boolean isTouchOutside(View v, MotionEvent event)
    {
        // Only a focused EditText counts; with no focused view, or a focus that is not an
        // EditText, the touch is treated as inside. Bounds are compared strictly, so a touch
        // exactly on an edge counts as outside.
        if (v != null && (v instanceof EditText))
        {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)
                // 点击了编辑框
                return false;
            else
                // 没有点击编辑框
                return true;
        }
        return false;
    }

    private void initState()
    {
        pageIndex = 0;
        searchIdle = true;
        nonEntityHint = getResources().getString(R.string.search_friends_nonentity_hint);
        handler = new Handler();
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.view_search_add_friend, this, true);
        searchInput = (EditText) findViewById(R.id.et_search_add_friend);
        hintView = (YzTextView) findViewById(R.id.yztv_add_friend_hint);

        pullToRefreshListView = (SearchAddFriendPullToRefreshListView) findViewById(R.id.search_add_friend_listview);
        // Pull gestures are turned off; further pages come only from onLastItemVisible.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setOnLastItemVisibleListener(this);
        pullToRefreshListView.setOnScrollListener(this);

        // Passed to requestSearch, which sends it as the city code.
        countryCode = UserSession.getCountryCode();
        listView = pullToRefreshListView.getRefreshableView();
        if (listView != null)
        {
            // The footer is added before setAdapter, the order ListView requires on older platform
            // versions.
            footerView = new HomepageFooterView(context);
            footerView.setTvNoMoreText(getContext().getString(R.string.no_more));
            listView.addFooterView(footerView);

            adapter = new SearchAddFriendAdapter<>(context);
            pullToRefreshListView.setAdapter(adapter);
        }
        addSearchTextWatcher();
    }

    private void addSearchTextWatcher()
    {
        searchInput.addTextChangedListener(new SimpleTextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Each edit cancels the search still waiting and posts a new one, so only a 600 ms
                // pause after the last keystroke runs performSearch. For example, three letters
                // typed 200 ms apart send one search.
                if(pendingSearch != null)
                {
                    handler.removeCallbacks(pendingSearch);
                    pendingSearch = null;
                }
                pendingSearch = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        performSearch();
                    }
                };
                handler.postDelayed(pendingSearch, 600);
            }
        });
    }

    public void performSearch()
    {
        if(searchListener == null)
            return;
        keyword = searchInput.getText().toString();
        // A lone "%" sends no request; the results are cleared and the no-match hint is shown
        // directly.
        if("%".equals(keyword))
        {
            friendList.clear();
            adapter.setItems(friendList);
            showNonEntityHint();
        }
        else
            searchFriends(keyword, true);
    }

    public void showNonEntityHint()
    {
        hintView.setVisibility(View.VISIBLE);
        //首先去掉斜杠
        String text = nonEntityHint;
        // Text between the slashes in the hint resource is highlighted. The slashes are removed
        // from the displayed text, and the first slash's index is where the highlight starts in
        // that text.
        String noStar = text.replace("/","");
        //标记斜杠位置
        int starIndex = text.indexOf('/');
        int lastStarIndex = text.lastIndexOf('/');
        String keyword = text.substring( starIndex,lastStarIndex - 1);
        hintView.setText(TextHelper.highlightKeyword(noStar,keyword,starIndex));
        hintView.setTag(1);
    }

    public void searchFriends(String keyword,boolean force)
    {
        // The call does nothing if the keyword is blank, no requester is set or a request is
        // outstanding. A forced search typed while a page is loading is dropped too.
        if(!TextHelper.isNotBlank(keyword) || searchListener == null || !searchIdle)
            return;
        // A forced search starts the keyword from the first page, while paging calls keep
        // pageIndex.
        if(force)
            pageIndex = 0;
        searchIdle = false;
        hintView.setVisibility(GONE);
        footerView.setGettingDataText(getContext().getString(R.string.be_being_search) + " " + "\"" + keyword + "\"");
        footerView.showLoading();
        searchListener.requestSearch(keyword, pageIndex, countryCode, searchCallback);
    }

    @Override
    public void onLastItemVisible()
    {
        // Continues with the keyword performSearch last stored. While a page is loading,
        // searchFriends ignores the call, so repeated callbacks do not stack requests.
        searchFriends(keyword,false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

}
