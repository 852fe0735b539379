/*
 * Dialog that shows a paged rank list for one user and fetches one page at a time as the list is
 * scrolled to its end. bindViews builds the list, footer and adapter, then calls startLoading.
 * startLoading is guarded by the loading flag, and loadRankList requests page + 1 for the uid
 * argument or the session user. rankCallback appends each non-empty page to rankList and bumps
 * page. It clears loading in mainThreadOnFinish, so the next scroll to the last item can request
 * the following page. Every click routed to onClick dismisses the dialog.
 */
package com.ixnetor.community.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnetor.community.R;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.util.TextHelper;
import com.ixnetor.community.util.ToastUtils;
import com.ixnetor.community.util.UserSession;
import com.ixnetor.community.entity.ranklist.RankListEntity;
import com.ixnetor.community.entity.ranklist.RankListShareBean;
import com.ixnetor.community.ui.view.HomepageFooterView;
import com.ixnetor.community.ui.adapter.RankListAdapter4;
import com.ixnetor.community.ui.view.CommonEmptyView;
import com.ixnetor.community.ui.view.HomePagePullTorefreshListView;
import com.ixnetor.community.ui.view.YzImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareSpreadDialogFragment extends DialogFragment implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener {
    private YzImageView titleImage;
    private HomePagePullTorefreshListView listView;
    private CommonEmptyView emptyView;

    protected RankListAdapter4 adapter;

    private String userId;
    /**
     * Number of pages loaded so far. It starts at 0, so the first request asks for page 1, and it
     * rises only when a page comes back with rows.
     */
    protected int page;
    /**
     * Set in startLoading and cleared in mainThreadOnFinish; while it is true, last-item events do
     * not start a second request.
     */
    protected boolean loading;
    private HomepageFooterView footerView;
    /**
     * Backing list shared with the adapter. Pages are appended in place, so notifyDataSetChanged
     * is enough to show them.
     */
    private List<RankListEntity> rankList = new ArrayList<>();
    protected MainThreadCallback<RankListShareBean> rankCallback = new MainThreadCallback<RankListShareBean>() {
        @Override
        public void mainThreadOnSuccess(RankListShareBean result) {
            handleRankResult(result);
        }

        public void handleRankResult(RankListShareBean result) {
            footerView.hideLoading();
            if (result.httpRequestHasData()) {
                emptyView.setVisibility(View.INVISIBLE);
                footerView.hideLoading();
                // A successful response with no rows means the end is reached: the footer shows
                // its no-more text and page stays unchanged.
                if (result.data == null || result.data.size() == 0) {
                    footerView.showNoMore();
                } else {
                    page++;
                    rankList.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }
            } else if (result.getCode() == -7001 || result.getCode() == -7002) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                result.toastDetail();
            }
        }

        @Override
        public void mainThreadOnFail() {
            ToastUtils.showNetworkError();
            // A network failure leaves page unchanged, so the next last-item event asks for the
            // same page again.
            footerView.showLoadFailed();
        }

        @Override
        public void mainThreadOnFinish() {
            super.mainThreadOnFinish();
            loading = false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.style_guiren_activity_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_spread_share_dialog, container, false);
        bindViews(v);
        return v;
    }

    private void bindViews(View v) {
        v.findViewById(R.id.yiv_guiren_dialog_close).setOnClickListener(this);

        emptyView = (CommonEmptyView) v.findViewById(R.id.common_empty_view);
        emptyView.setEmptyTipsColor(ContextCompat.getColor(getContext(), R.color.white));
        emptyView.setEmptyTip(getString(R.string.share_rank_list_empty));

        titleImage = (YzImageView) v.findViewById(R.id.yiv_title);
        titleImage.setBackgroundResource(R.mipmap.icon_share_spread_title);

        listView = (HomePagePullTorefreshListView) v.findViewById(R.id.plv_rank_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setOnLastItemVisibleListener(this);
        // mutate gives this view its own drawable state, so the alpha of 64 out of 255 (about a
        // quarter opacity) does not change other users of the same background.
        listView.getBackground().mutate().setAlpha(64);
        ListView listView1 = listView.getRefreshableView();
        // The footer and adapter are set up only when the inner ListView exists.
        if (listView1 != null) {
            footerView = new HomepageFooterView(getContext());
            footerView.setGettingDataText(getString(R.string.be_being_pull_list));
            footerView.setTvNoMoreText(getString(R.string.no_more_tips));
            listView1.addFooterView(footerView);
            listView1.setCacheColorHint(0);
            listView1.setSelector(R.color.transparent);
            listView1.setVerticalScrollBarEnabled(false);

            adapter = new RankListAdapter4<>(getContext(), rankList, this);
            listView.setAdapter(adapter);
        }

        // The first page is requested as soon as the views are bound.
        startLoading();
    }

    private void startLoading() {
        if (!loading) {
            footerView.showLoading();
            loading = true;
            loadRankList();
        }
    }

    public void loadRankList() {
        // A non-blank uid argument wins; with no arguments or a blank uid, the signed-in user's id
        // is used instead.
        if (getArguments() != null) {
            userId = getArguments().getString("uid");
        }
        if (TextHelper.isBlank(userId)) {
            userId = UserSession.getCurrentUid();
        }
        // Asks for the next page, e.g. page 2 once one page has loaded.
        ApiRequests.getRankShare(rankCallback, userId, page + 1);
    }

    @Override
    public void onLastItemVisible() {
        startLoading();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
