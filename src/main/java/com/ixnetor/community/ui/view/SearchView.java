/*
 * Search panel that switches between past queries and a filtered result list as the user types.
 * Past queries are kept in one preference string as '&'-terminated entries. They are read once
 * when the view is built, and saveQuery appends to them on Enter or when the adapter reports a
 * search click. Typing filters SearchAdapter, which calls onSearchResult to show either the
 * pinned-header list or an empty message quoting the keyword.
 */
package com.ixnetor.community.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.ui.adapter.SearchAdapter;
import com.ixnetor.community.util.DensityUtil2;
import com.ixnetor.community.util.PreferenceHelper;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.UiUtils;
import com.ixnetor.community.util.ViewHelper;

public class SearchView extends LinearLayout implements SearchAdapter.SearchActionListener
{

    private Context   context;
    private PinnedHeaderListView resultList;
    private SearchAdapter resultAdapter;
    private EditText  searchInput;
    private TextView  cancelView;
    private TextView  emptyView;
    private ScrollView scrollView;
    private LinearLayout listContainer;

    public SearchView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        LayoutInflater.from(context).inflate(R.layout.view_pop_window_search, this);
        resultList = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
        searchInput = (EditText) findViewById(R.id.et_search);
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        emptyView = (TextView) findViewById(android.R.id.empty);
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        listContainer = (LinearLayout) findViewById(R.id.ll_list);

        // Starts on the history view; the result container appears once non-space text is typed.
        ViewHelper.getInstance().showViews(scrollView);
        ViewHelper.getInstance().hideViews(listContainer);

        resultAdapter = new SearchAdapter(context);
        resultAdapter.setSearchActionListener(this);
        resultList.setAdapter(resultAdapter);

        LinearLayout ll_history = (LinearLayout) findViewById(R.id.ll_history_query);
        addHistoryItems(ll_history);

        bindListeners();
    }

    private void addHistoryItems(LinearLayout ll_history)
    {
        // History rows are built only here, so queries saved while this view is open appear only
        // when it is recreated.
        String[] histories = getLocalQueryHistory();
        if (histories == null)
            return;

        TextView historyTitle = new TextView(getContext());
        historyTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyTitle.setPadding(DensityUtil2.dip2px(getContext(), 16), DensityUtil2.dip2px(getContext(), 6), 0, DensityUtil2.dip2px(getContext(), 6));
        historyTitle.setText(getResources().getString(R.string.search_history));
        historyTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        historyTitle.setTextColor(getResources().getColor(R.color.gray2_color));
        historyTitle.setBackgroundColor(getResources().getColor(R.color.bg_primary_color));
        ll_history.addView(historyTitle);

        // Each entry gets a text row plus a 1 px divider inset 16 dp on the left. Tapping a row
        // puts the query in the input, which fires the text watcher and runs the filter.
        for (final String query : histories)
        {
            TextView view = new TextView(getContext());
            view.setPadding(DensityUtil2.dip2px(getContext(), 16), DensityUtil2.dip2px(getContext(), 8), 0, DensityUtil2.dip2px(getContext(), 8));
            view.setText(query);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(getResources().getColorStateList(R.color.selector_text_black));
            ll_history.addView(view);

            TextView line = new TextView(getContext());
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            layout.setMargins(DensityUtil2.dip2px(getContext(), 16), 0, 0, 0);
            line.setBackgroundColor(getResources().getColor(R.color.line_color));
            line.setLayoutParams(layout);
            ll_history.addView(line);

            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    searchInput.setText(query);
                    UiUtils.hideSoftInput(v);
                }
            });
        }
    }

    private String[] getLocalQueryHistory()
    {
        // A value such as "a&b&c&" splits into three entries, because String.split drops the
        // trailing empty piece. An empty value means no title row and no history.
        String query = PreferenceHelper.getString("Query_History_key");
        if (TextUtils.isEmpty(query))
            return null;
        return query.split("&");
    }

    private void bindListeners()
    {
        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Spaces are removed everywhere, not just at the ends, so "a b" filters as "ab"
                // and input made only of spaces returns to the history view.
                String newString = s.toString().replace(" ", "");
                if (newString.length() > 0)
                {
                    ViewHelper.getInstance().showViews(listContainer);
                    ViewHelper.getInstance().hideViews(scrollView);
                }
                else
                {
                    ViewHelper.getInstance().showViews(scrollView);
                    ViewHelper.getInstance().hideViews(listContainer);
                }
                if (newString.length() > 0)
                    resultAdapter.getFilter().filter(newString);
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        searchInput.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Both the press and the release of Enter match, so saveQuery runs twice per press
                // and the duplicate check makes the second call store nothing. Returning true
                // keeps Enter out of the field.
                if (keyCode == KeyEvent.KEYCODE_ENTER)
                {
                    UiUtils.hideSoftInput(v);
                    saveQuery();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onSearchResult(boolean hasResult, String keyword)
    {
        if (hasResult)
        {
            ViewHelper.getInstance().showViews(resultList);
            ViewHelper.getInstance().hideViews(emptyView);
        }
        else
        {
            ViewHelper.getInstance().hideViews(resultList);
            ViewHelper.getInstance().showViews(emptyView);
            // Long keywords are shortened for the message; for example, "keyboards" becomes
            // "keybo...".
            if (keyword.length() > 5)
                keyword = keyword.substring(0, 5) + "...";
            String query = context.getResources().getString(R.string.not_search) + "\"" + keyword + "\"" + context.getResources().getString(R.string.so_sad);
            // The highlight starts one past the first quote mark in the message, which is where
            // the keyword begins.
            emptyView.setText(TextHelper.highlightKeyword(query, keyword, query.indexOf("\"") + 1));
        }
    }

    public void setOnCancelClickListener(OnClickListener listener)
    {
        cancelView.setOnClickListener(listener);
    }

    private boolean saveQuery()
    {
        String et_query = searchInput.getText().toString();

        // The trimmed length rejects input made only of whitespace.
        int length = TextUtils.getTrimmedLength(et_query);
        boolean sign = true;

        String query_storage = PreferenceHelper.getString("Query_History_key");
        String[] query_list = query_storage.split("&");
        for (String query : query_list)
        {
            // An exact match with any stored entry blocks saving. The comparison is case-sensitive
            // and uses the untrimmed text.
            if (query.equals(et_query))
                sign = false;
        }

        // Queries containing '&' are refused because that character separates the entries.
        if (!TextUtils.isEmpty(et_query) && length > 0 && sign && !et_query.contains("&"))
        {
            // At five entries the oldest, the text up to the first '&', is dropped first. For
            // example, "a&b&c&d&e&" plus "f" becomes "b&c&d&e&f&", so a full list stays at five.
            if (query_list.length == 5)
                query_storage = query_storage.substring(query_storage.indexOf("&") + 1);
            // New entries go at the end, so history rows show the oldest first.
            PreferenceHelper.putString("Query_History_key", query_storage + et_query + "&");
            return true;
        }
        else
            return false;
    }

    @Override
    public void onSearchClicked()
    {
        saveQuery();
    }
}
