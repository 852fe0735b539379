/*
 * Shows a search box with a paged result list for finding friends, and leaves the actual fetching
 * to a SearchListener. Each edit restarts a 600 ms timer, and only the last timer runs doSearch.
 * doSearch resets pageIndex to 1 and asks the listener for that page. When the last row becomes
 * visible, the next page is requested with the current text. Results come back through
 * SearchListener.onResult, but only after attach has linked the listener to this view; they land
 * in onSearchResult, which fills the adapter and advances pageIndex.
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.entity.SearchAddFriendListBean;
import com.ixnetor.community.entity.eventbus.BackToTheHotEvent;
import com.ixnetor.community.ui.adapter.SearchAddFriendAdapter;
import com.ixnetor.community.ui.adapter.SimpleTextWatcher;
import com.ixnetor.community.ui.activity.AddFriendActivity;
import com.ixnetor.community.ui.view.keyboardswitch.KeyboardUtil;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class ContactSearchView extends LinearLayout implements View.OnClickListener, AbsListView.OnScrollListener,
        PullToRefreshBase.OnLastItemVisibleListener {
    private TextView cancelView;
    private EditText searchInput;

    /**
     * Holds every row shown so far across pages; it is cleared only when a page-1 result arrives.
     */
    private List<SearchAddFriendListBean.DataBean> friendList = new ArrayList<>();
    private SearchAddFriendAdapter adapter;
    private String keyword;
    /**
     * The page number the next request will use; it starts at 1 and rises only after a non-empty
     * page arrives.
     */
    private int pageIndex = 1;
    private SearchAddFriendPullToRefreshListView searchListView;
    private ListView innerListView;
    private HomepageFooterView footerView;
    private YzTextView emptyHintView;
    /**
     * Created during construction, so it posts to that thread's looper and the debounced search
     * runs there.
     */
    private Handler handler;
    /**
     * The delayed search waiting to run, kept so the next keystroke can cancel it.
     */
    private Runnable pendingSearch = null;
    private ContactSearchView.SearchListener callback;

    public ContactSearchView(Context context) {
        super(context);
        init(context);
    }

    public ContactSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_contact_search, this);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        searchInput = (EditText) findViewById(R.id.et_search);
        emptyHintView = (YzTextView) findViewById(R.id.yztv_add_friend_hint);
        cancelView.setOnClickListener(this);
        emptyHintView.setOnClickListener(this);
        // Stays disabled until showEmptyHint enables it, so taps on the hint trigger nothing
        // before an empty first page has been shown.
        emptyHintView.setEnabled(false);
        handler = new Handler();
        initListView();
        bindSearchWatcher();
    }

    // 输入停止 600ms 后再触发搜索
    private void bindSearchWatcher() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Cancelling the earlier runnable means typing "a", "ab", "abc" within 600 ms of
                // each other produces one search, for "abc".
                if (pendingSearch != null) {
                    handler.removeCallbacks(pendingSearch);
                    pendingSearch = null;
                }
                pendingSearch = new Runnable() {
                    @Override
                    public void run() {
                        doSearch();
                    }
                };
                handler.postDelayed(pendingSearch, 600L);
            }
        });
    }

    private void initListView() {
        searchListView = (SearchAddFriendPullToRefreshListView) findViewById(R.id.search_add_friend_listview);
        searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
        searchListView.setOnLastItemVisibleListener(this);
        searchListView.setOnScrollListener(this);

        // If the wrapped ListView is missing, no footer or adapter is created, and later calls
        // that use footerView or adapter would need them to exist.
        innerListView = searchListView.getRefreshableView();
        if (innerListView == null)
            return;

        footerView = new HomepageFooterView(getContext());
        footerView.setTvNoMoreText(getContext().getString(R.string.no_more));
        // The footer shows the "searching" and "no more" states, so it must be added before
        // doSearch or onSearchResult touch it.
        innerListView.addFooterView(footerView);

        adapter = new SearchAddFriendAdapter(getContext());
        innerListView.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Only stores the listener; it does not call attach, so results reach this view only if the
     * caller also calls attach(this) on the listener.
     */
    public void setContactSearchHandler(SearchListener handler) {
        this.callback = handler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // The view hides itself first, and then the listener is told about the cancel.
                setVisibility(View.GONE);
                if (callback != null) {
                    callback.onCancel();
                }

                break;
            case R.id.yztv_add_friend_hint:
                // Only when hosted by AddFriendActivity does the hint post the event and close the
                // activity; in any other host the tap does nothing.
                if (getContext() instanceof AddFriendActivity) {
                    EventBus.getDefault().post(new BackToTheHotEvent(BackToTheHotEvent.MAIN_FRAGMENT_SHOW_HOME_PAGE_HOUSE));
                    ((Activity) getContext()).finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Casts the context to Activity, so this view must be placed inside an Activity.
            View currentFocus = ((Activity) getContext()).getCurrentFocus();
            // When the focused EditText is not touched, the keyboard is still shown for
            // searchInput, so it stays up while the result list is scrolled or tapped.
            if (isTouchOutsideEditText(currentFocus, event)) {
                KeyboardUtil.showSoftInput(searchInput);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchOutsideEditText(View focusView, MotionEvent event) {
        boolean isOutside = false;
        if (focusView != null && focusView instanceof EditText) {
            int[] editTextArr = {0, 0};
            focusView.getLocationInWindow(editTextArr);
            int left = editTextArr[0];
            int top = editTextArr[1];
            int bottom = top + focusView.getHeight();
            int right = left + focusView.getWidth();
            // Compares event.getX/getY, which are relative to this view, with the focused field's
            // window position; a touch exactly on an edge counts as outside.
            isOutside = !(event.getX() > left) || !(event.getX() < right)
                    || !(event.getY() > top) || !(event.getY() < bottom);
        }

        return isOutside;
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This also fires when an ancestor's visibility changes, so the keyboard opens whenever
        // the view becomes shown by any route.
        if (visibility == View.VISIBLE) {
            searchInput.requestFocus();
            UiUtils.showSoftInput(searchInput);
        }
    }

    private void doSearch() {
        // 每次搜索都从第一页开始查
        pageIndex = 1;
        keyword = searchInput.getText().toString();
        if (TextHelper.isNotBlank(keyword)) {
            // The footer text is the "searching" string followed by the keyword in quotes; blank
            // or whitespace-only input sends no request at all.
            footerView.setGettingDataText(getContext().getString(R.string.be_being_search) + " \"" + keyword + "\"");
            footerView.showGettingData();
            // Needs callback to be set before any text is typed, because it is called without a
            // null check.
            callback.search(keyword, pageIndex);
        }
    }

    /**
     * A page-1 result replaces the list. A later page is appended, and a non-empty page moves
     * pageIndex on. An empty result shows "no more" after page 1 and the empty hint on page 1.
     */
    public void onSearchResult(SearchAddFriendListBean bean) {
        // pageIndex is read as the page this result belongs to, so a result is taken to answer the
        // most recent request.
        footerView.finishGettingData();
        if (pageIndex == 1)
            friendList.clear();

        if (null != bean.getData() && bean.getData().size() != 0) {
            emptyHintView.setVisibility(View.GONE);
            if (pageIndex == 1)
                KeyboardUtil.showSoftInput(searchInput);
            // The LinkedHashSet removes rows that were already listed, using DataBean's equals and
            // hashCode, and keeps the first-seen order; for example, page 2 repeating one page-1
            // row adds only the new rows.
            Set<SearchAddFriendListBean.DataBean> set = new LinkedHashSet<>();
            friendList.addAll(bean.getData());
            set.addAll(friendList);
            friendList.clear();
            friendList.addAll(set);
            adapter.setItems(friendList);
            // After a non-empty page 1, pageIndex becomes 2, which is the page onLastItemVisible
            // asks for next.
            pageIndex++;
        } else {
            if (pageIndex != 1)
                footerView.showNoMoreData();
            if (pageIndex == 1)
                showEmptyHint();
            // When page 1 is empty, the list was cleared above, so this empties the adapter; on
            // later pages it re-sets the unchanged list.
            adapter.setItems(friendList);
        }

    }

    public void showEmptyHint() {// 搜索为空
        String emptyHint = getResources().getString(R.string.search_friends_nonentity_hint);
        emptyHintView.setVisibility(View.VISIBLE);
        // The resource string must contain at least two '/' marks; otherwise indexOf returns -1
        // and substring throws.
        int start = emptyHint.indexOf('/');
        int end = emptyHint.lastIndexOf('/');
        String highLight = emptyHint.substring(start, end - 1);
        // The slashes are removed from the shown text, and the highlight text taken between the
        // marks is passed with the first mark's index as its position.
        emptyHintView.setText(TextHelper.highlightKeyword(emptyHint.replace("/", ""), highLight, start));
        emptyHintView.setEnabled(true);
    }

    /**
     * Reaching the list end asks for pageIndex, the page after the last one found, using whatever
     * text the input holds now.
     */
    @Override
    public void onLastItemVisible() {
        keyword = searchInput.getText().toString();
        if (TextHelper.isNotBlank(keyword)) {
            // Like doSearch, this calls callback without a null check; pageIndex is not changed
            // here but only when the result arrives.
            callback.search(keyword, pageIndex);
        }
    }

    /**
     * The subclass performs the request in search and hands the response back through onResult,
     * which forwards it to the attached view.
     */
    public static abstract class SearchListener {
        private ContactSearchView owner;

        public abstract void search(String keyword, int pageIndex);

        public void onResult(SearchAddFriendListBean bean) {
            // Results that arrive before attach, or for a listener that was never attached, are
            // silently dropped.
            if (owner != null) {
                owner.onSearchResult(bean);
            }
        }

        public void attach(ContactSearchView owner) {
            this.owner = owner;
        }

        public abstract void onCancel();
    }
}
