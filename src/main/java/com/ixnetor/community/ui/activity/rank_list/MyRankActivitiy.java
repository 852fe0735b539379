/*
 * Picks one of four rank requests from originPage and shows the result. The list uses a
 * RankListAdapter3 built with the entries, a true flag and the user's own rank; an empty tip is
 * shown when nothing comes back. The same callback serves every request, since each returns an
 * OnLineRankListBean.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.constant.RankListConstants;
import com.ixnetor.community.entity.OnLineRankListBean;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.RankListAdapter3;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The signed-in user's place in a rank, with the entries around it. originPage (RankListConstants)
 * says which rank: online duration, rich, live watching, or charm (the default).
 */
@EActivity(R.layout.activity_rank_list_container)
public class MyRankActivitiy extends BaseActivity {

	/**
	 * This default stays when the start intent carries no originPage extra, so the getRankDetail
	 * request is sent.
	 */
	@Extra
	int originPage = RankListConstants.ORIGIN_PAGE_CHARM;

	@ViewById
	TextView tv_rank_list_title;
	@ViewById
	TextView tv_rank_list_empty;
	@ViewById
	ListView lv_rank_list;

	public int getOriginPage() {
		return originPage;
	}

	@AfterViews
	void initViews() {
		tv_rank_list_title.setText(R.string.my_rank_title);
		// Built once and passed to whichever request the switch below picks.
		MainThreadCallback<OnLineRankListBean> callback = new MainThreadCallback<OnLineRankListBean>() {
			@Override
			public void mainThreadOnSuccess(OnLineRankListBean result) {
				// An empty list counts as no data, so the empty tip is shown and no adapter is
				// set.
				if (result.httpRequestHasData() && ListUtils.isNotEmpty(result.ranklist)) {
					lv_rank_list.setAdapter(new RankListAdapter3<>(MyRankActivitiy.this, result.ranklist, true, result.myrank));
					tv_rank_list_empty.setVisibility(View.GONE);
				} else {
					tv_rank_list_empty.setText(R.string.empty_tips);
					tv_rank_list_empty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void mainThreadOnFail() {
				// A failure shows a toast and leaves the list and empty view as they are.
				ToastUtils.showNetworkError();
			}
		};
		// Any value other than the three named pages, including the default, falls through to
		// getRankDetail. Every branch passes an empty key.
		switch (originPage) {
		case RankListConstants.ORIGIN_PAGE_ONLINE:
			addRequest(ApiRequests.getOnlineRankByKey("", callback));
			break;
		case RankListConstants.ORIGIN_PAGE_RICH:
			addRequest(ApiRequests.getRankByKey("", callback));
			break;
		case RankListConstants.ORIGIN_PAGE_WATCH_LIVE:
			addRequest(ApiRequests.getRankList("", callback));
			break;
		default:
			addRequest(ApiRequests.getRankDetail("", callback));
			break;
		}
	}

	@Click(R.id.iv_rank_list_back)
	void onBackClick() {
		finish();
	}
}
