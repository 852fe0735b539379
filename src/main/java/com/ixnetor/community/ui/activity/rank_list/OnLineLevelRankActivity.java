/*
 * Shows a level rank for the user id given in the uid extra. It requests the rank once the views
 * are bound and fills the list with a RankListAdapter2, or shows an empty tip when there is
 * nothing to list.
 */
package com.ixnetor.community.ui.activity.rank_list;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnetor.community.R;
import com.ixnetor.community.base.BaseActivity;
import com.ixnetor.community.entity.GetOnLineLevelRankEntity;
import com.ixnetor.community.net.ApiRequests;
import com.ixnetor.community.net.MainThreadCallback;
import com.ixnetor.community.ui.adapter.RankListAdapter2;
import com.ixnetor.community.util.ListUtils;
import com.ixnetor.community.util.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The online level rank (/rank/exp.html) seen from a user's zone.
 */
@EActivity(R.layout.activity_rank_list_container)
public class OnLineLevelRankActivity extends BaseActivity {

	/**
	 * Passed to the request as it stands; nothing here checks it, and it stays null when the extra
	 * is absent.
	 */
	@Extra
	String uid;

	@ViewById
	TextView tv_rank_list_title;
	@ViewById
	TextView tv_rank_list_empty;
	@ViewById
	ListView lv_rank_list;

	@AfterViews
	void initViews() {
		// The title is set first so it shows while the request is in flight.
		tv_rank_list_title.setText(R.string.online_level_rank_title);
		addRequest(ApiRequests.getLevelRank(uid, 1, new MainThreadCallback<GetOnLineLevelRankEntity>() {
			@Override
			public void mainThreadOnSuccess(GetOnLineLevelRankEntity result) {
				// The list comes from getRanklist(), and an empty list counts as no data.
				if (result.httpRequestHasData() && ListUtils.isNotEmpty(result.getRanklist())) {
					lv_rank_list.setAdapter(new RankListAdapter2(OnLineLevelRankActivity.this, result.getRanklist()));
					tv_rank_list_empty.setVisibility(View.GONE);
				} else {
					tv_rank_list_empty.setText(R.string.empty_tips);
					tv_rank_list_empty.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void mainThreadOnFail() {
				// Failure only shows a toast; the empty view keeps its earlier state.
				ToastUtils.showNetworkError();
			}
		}));
	}

	@Click(R.id.iv_rank_list_back)
	void onBackClick() {
		finish();
	}
}
